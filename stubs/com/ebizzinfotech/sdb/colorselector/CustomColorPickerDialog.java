// Small stand-in for the colour selector library's CustomColorPickerDialog: a dialog with red,
// green and blue seek bars and a swatch, starting from the given colour. OK reports the chosen
// (opaque) colour and the alpha it was given; Cancel or back reports a cancel.
package com.ebizzinfotech.sdb.colorselector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;

public class CustomColorPickerDialog extends DialogFragment {

    public interface OnAmbilWarnaListener {
        void onCancel(CustomColorPickerDialog dialog);

        void onOk(CustomColorPickerDialog dialog, int color, int alpha);
    }

    private int color;
    private int alpha;
    private OnAmbilWarnaListener listener;
    private View swatch;

    public static CustomColorPickerDialog newInstance(Activity activity, int color, int alpha, OnAmbilWarnaListener listener) {
        CustomColorPickerDialog dialog = new CustomColorPickerDialog();
        dialog.color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        dialog.alpha = alpha;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        swatch = new View(getActivity());
        swatch.setBackgroundColor(color);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * pad));
        layout.addView(channelBar(16));
        layout.addView(channelBar(8));
        layout.addView(channelBar(0));

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOk(CustomColorPickerDialog.this, color, alpha);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel(CustomColorPickerDialog.this);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    /** A 0..255 seek bar for the colour channel at the given bit shift (16 red, 8 green, 0 blue). */
    private SeekBar channelBar(final int shift) {
        SeekBar bar = new SeekBar(getActivity());
        bar.setMax(255);
        bar.setProgress((color >> shift) & 0xff);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                color = (color & ~(0xff << shift)) | (progress << shift);
                swatch.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }
}
