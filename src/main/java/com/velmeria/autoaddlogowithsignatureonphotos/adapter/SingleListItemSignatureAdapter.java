/*
 * Drives a single-choice RecyclerView list of SingleItemListModel rows, and draws a check mark on
 * the row whose selected flag is set. The selected index pos starts from LoadClassData.GSONP in
 * the constructor. Each tap on a row or its check mark clears the old row, marks the tapped one
 * and passes the new index to LoadClassData.SSONP. A tap on a row's font-format area instead
 * checks for a network connection, then calls Q.U or shows a snackbar. The native library named
 * Native is loaded when this class is initialized.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.model.SingleItemListModel;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.Q;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.AK;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;

import java.util.ArrayList;

public class SingleListItemSignatureAdapter extends RecyclerView.Adapter<SingleListItemSignatureAdapter.SingleListItemSignatureHolder> {
    private Context context;
    /**
     * Kept by reference, so the selected flags are changed in the caller's own list.
     */
    private ArrayList<SingleItemListModel> mSignatureModels;
    /**
     * Index of the row this adapter last marked selected; the click handler clears this row before
     * marking another one.
     */
    private int pos = 0;
    private CommonFunction mCommonFunction;

    private AK appUtilityHelper;

    /**
     * Non-static, so clicks can reach the adapter's list, pos, context and notifyItemChanged.
     */
    class SingleListItemSignatureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mItemDate;
        private ImageView mCheckMark;
        private LinearLayout mlinear;

        SingleListItemSignatureHolder(View view) {

            super(view);
            mItemDate = view.findViewById(R.id.tv_recycler_view_list_header);
            mCheckMark = view.findViewById(R.id.chk_recycler_view_list_item_selected);
            mCheckMark.setOnClickListener(this);

            mlinear = view.findViewById(R.id.linear_layout_font_format);
            mlinear.setOnClickListener(this);
            // All three views share this listener; onClick sends the font-format area one way and
            // the whole row and check mark the other.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.linear_layout_font_format) {
                if (new ConnectionDetector().check_internet(context)) {
                    Q.U(context);
                } else {
                    mCommonFunction.showSnackBar(view, context.getResources()
                            .getString(R.string.no_internet_available));
                }
            } else {

                // The old row is cleared first, so tapping the selected row again clears it and
                // then marks it again. Example: with pos 2, a tap on row 5 rebinds row 2
                // unchecked, sets pos to 5, rebinds row 5 checked and passes 5 to SSONP.
                mSignatureModels.get(pos).setSelected(false);
                notifyItemChanged(pos, mSignatureModels.get(pos));

                int clicked = getAdapterPosition();
                // NO_POSITION occurs while the holder is being removed or a layout is pending. The
                // old row then stays cleared, no row is selected and pos keeps the last row.
                if (clicked != RecyclerView.NO_POSITION) {
                    pos = clicked;
                    mSignatureModels.get(pos).setSelected(true);
                    notifyItemChanged(pos, mSignatureModels.get(pos));
                    LoadClassData.SSONP(pos);
                }
            }
        }
    }

    public SingleListItemSignatureAdapter(Context context, ArrayList<SingleItemListModel> mSignatureModels) {
        this.context = context;
        this.mSignatureModels = mSignatureModels;
        LoadClassData.C(context);
        mCommonFunction = new CommonFunction();
        pos = LoadClassData.GSONP();
        // GSONP must return an index inside a non-empty list, otherwise get throws
        // IndexOutOfBoundsException.
        mSignatureModels.get(pos).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSignatureModels.size();
    }

    /**
     * Returns the selected row index, not the position of any holder.
     */
    public int getPosition() {
        return pos;
    }

    @Override
    public SingleListItemSignatureAdapter.SingleListItemSignatureHolder onCreateViewHolder(ViewGroup parent,
                                                                                           int viewType
    ) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single, parent, false);
        return new SingleListItemSignatureAdapter.SingleListItemSignatureHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleListItemSignatureAdapter.SingleListItemSignatureHolder holder, int position) {
        try {
            holder.mItemDate.setText(mSignatureModels.get(position).getItemData());

            // Both visibilities are set on every bind because holders are recycled. The
            // font-format area shows only on the fourth row, index 3, and only while FO returns
            // true.
            if (LoadClassData.FO()) {
                if (position == 3) {
                    holder.mlinear.setVisibility(View.VISIBLE);
                } else {
                    holder.mlinear.setVisibility(View.GONE);
                }
            } else {
                holder.mlinear.setVisibility(View.GONE);
            }

            if (mSignatureModels.get(position).isSelected()) {
                holder.mCheckMark.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check mark's space, so the text does not
                // shift between rows.
                holder.mCheckMark.setVisibility(View.INVISIBLE);
            }
        } catch (IndexOutOfBoundsException e) {
            // This fallback shows the first row's text and leaves both visibilities as the
            // recycled holder had them.
            holder.mItemDate.setText(mSignatureModels.get(0).getItemData());
        }
    }

    static {
        // Runs once when the class is initialized, before any adapter is built; loadLibrary throws
        // UnsatisfiedLinkError if the library is absent.
        System.loadLibrary("Native");
    }
}
