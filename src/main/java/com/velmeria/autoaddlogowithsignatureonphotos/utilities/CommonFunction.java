/*
 * Groups helpers that screens call directly: swapping fragments into the main container, copying
 * asset fonts into app storage, loading typefaces with a Roboto fallback, building a scaled
 * translucent watermark bitmap, and launching share, rate and feedback intents. The rating dialog
 * links several of them. Its stars update a label through fields set each time it opens. Its
 * positive button sends 1 to 4 stars to reportBug's email, 5 stars to showRateDialog's store page
 * and 0 stars to a snackbar. Loading the class loads the Native library.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velmeria.autoaddlogowithsignatureonphotos.BuildConfig;
import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

public class CommonFunction {

    private static String TAG = "CommonFunction";

    /**
     * Used only by showRateDialog, to skip the store link when there is no connection.
     */
    private final ConnectionDetector mConnectionDetector = new ConnectionDetector();
    public ProgressDialog pDownloadDialog;
    /**
     * This field and rating_bar are set by each showSayThanksDialog call and read by that dialog's
     * listeners; opening a second dialog repoints them, so an earlier dialog's listeners then read
     * the newer views.
     */
    private TextView mTextViewRatingValue;
    private RatingBar rating_bar;
    private AK preferences;
    public static int ad_count = 2;

    static {
        // Runs when the class is first loaded; if the library can't be found, loading fails with
        // UnsatisfiedLinkError and no method here can be called.
        System.loadLibrary("Native");
    }


    /**
     * It is use to set call fragment in frameLayout
     *
     * @param fragment
     * @param fragmentName
     * @param transaction
     */
    public void callFragment(Fragment fragment, String fragmentName, FragmentTransaction transaction) {
        transaction.replace(R.id.frame_container, fragment, fragmentName);
        // Passing null gives the back-stack entry no name; pressing Back pops this transaction and
        // restores the previous fragment.
        transaction.addToBackStack(null);

        // commit() schedules the change on the main thread, so the new fragment is not yet
        // attached when this returns.
        transaction.commit();
    }

    /**
     * Writes the asset to filesDir/font/<name>, making the font directory when it is missing. An
     * IOException is swallowed, and both streams are closed either way.
     */
    private void copyFile(Context context, String string) {
        AssetManager assetManager = context.getAssets();

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = assetManager.open(string);
            String newFileName = context.getFilesDir() + "/font/" + string;
            // Creating the font directory first keeps FileOutputStream from failing with
            // FileNotFoundException on the first copy; mkdirs just returns false when the
            // directory already exists.
            new File(context.getFilesDir(), "font").mkdirs();
            outputStream = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            // Nulling each closed stream keeps the finally block from closing it twice; after an
            // exception midway the streams stay set and finally closes them.
            inputStream = null;

            // write the output file
            outputStream.flush();
            outputStream.close();
            outputStream = null;
        } catch (IOException ignored) {
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * It is used for copy fonts style in application.
     *
     * @param context
     * @param path
     */
    public void copyAssets(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;

        try {
            // An empty path lists the top level of the assets, which can include folder names as
            // well as files.
            files = assetManager.list("");
        } catch (IOException ignored) {
        }
        if (files != null)
            for (String filename : files) {
                File file = new File(path, filename);
                // The check looks under the caller's path, while copyFile always writes to
                // filesDir/font; a name is skipped only when it already exists under path. A
                // folder name makes copyFile's open() fail, and that name is passed over silently.
                if (!file.exists()) {
                    copyFile(context, filename);
                }
            }
    }

    /**
     * It is used for create bitmap image from file
     *
     * @param filePath
     * @return Bitmap
     */
    private Bitmap createBitmapImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * It is used for create a new icon of bitmap according to given height and width
     *
     * @param bitmap
     * @param icon_width
     * @param icon_height
     * @return
     */
    private Bitmap createNewIcon(Bitmap bitmap, int icon_width, int icon_height) {
        Matrix matrix = new Matrix();
        RectF src = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0.0F, 0.0F, icon_width, icon_height);
        // CENTER keeps the aspect ratio by using the smaller of the two scale factors. Example:
        // 400x200 into 100x100 scales by 0.25, and createBitmap sizes its result from the mapped
        // bounds, so it returns 100x50 rather than a padded square; true turns on bilinear
        // filtering.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Get Water Mark Image position value
     *
     * @param context
     * @param value
     * @return
     */
    public String getPosition(Context context, int value) {
        String position = "";
        // Positions run clockwise from 0 at top left to 3 at bottom left; any other value returns
        // an empty string.
        switch (value) {
            case 0:
                position = context.getResources().getString(R.string.top_left_horizontal);
                break;
            case 1:
                position = context.getResources().getString(R.string.top_right_horizontal);
                break;
            case 2:
                position = context.getResources().getString(R.string.bottom_right_horizontal);
                break;
            case 3:
                position = context.getResources().getString(R.string.bottom_left_horizontal);
                break;
        }
        return position;
    }

    /**
     * It is used to resize bitmap object according to given width and height
     *
     * @param bm        represent bitmap object
     * @param newWidth  represent width of bitmap object
     * @param newHeight represent height of bitmap object
     * @return bitmap object
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        // Scales to exactly the given size, so the aspect ratio changes whenever the target ratio
        // differs; false picks nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false);
    }

    /**
     * It is used for get font type face from assets.
     *
     * @param context
     * @param fontName
     * @return
     */
    public Typeface getTypefacefromassets(Context context, String fontName) {
        Log.e(TAG, "getTypefacefromassets: " + fontName);
        // Unlike getAssetTypeface, this method catches nothing, so a missing asset's exception
        // reaches the caller.
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }

    /**
     * It is used to set mail to report_bug
     *
     * @param context
     * @param recipient
     * @param userSubject
     * @param userMessage
     * @param ratings
     */
    public void reportBug(Context context, String recipient, String userSubject, String userMessage, float ratings) {
        String Rating_message = "";
        String emailSubject;
        // The rating line is added only for values below 6; for example, 3.0 adds a line reading
        // Rating : 3.0, and showSayThanksDialog passes whole stars from 1 to 4.
        if (ratings < 6.0f) {
            Rating_message = "\nRating : " + ratings;
        }
        String Make = Build.MANUFACTURER;
        String Model = Build.MODEL;
        String Market = Build.PRODUCT;
        String versionName = Build.VERSION.RELEASE;
        int apiLevel = Build.VERSION.SDK_INT;
        String network_name = "";
        // The country comes from the network's ISO code, shown as a name in the default locale;
        // any failure, such as having no telephony service, leaves it empty.
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getNetworkCountryIso();
            Locale loc = new Locale("", simCountry);
            network_name = loc.getDisplayCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int position = LoadClassData.GSONP();
        String userSelectedValue = Arrays.asList(context.getResources()
                .getStringArray(R.array.watermark_position)).get(position);

        String appName = context.getResources().getString(
                R.string.app_name);
        emailSubject = userSubject + " : " + appName;
        String[] recipients = {recipient};
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email, so the chooser lists mail
        // clients.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, userMessage
                + "\n\n****** App Information *********\n" +
                context.getResources().getString(R.string.app_name)
                + Rating_message + "\nVersion : " + BuildConfig.VERSION_NAME
                + "\n\n****** Device Information *********\n\n" +
                "Device Name : " + Make + " " + Model + Market
                + "\nAndroid API : " + apiLevel + "\nAndroid Version : "
                + versionName + "\nCountry : " + network_name);
        try {
            // When no app can take the intent, the ActivityNotFoundException is caught and a toast
            // says no email client exists.
            context.startActivity(Intent.createChooser(emailIntent,
                    context.getResources().getString(R.string.email_choose_from_client)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.email_no_client), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * It is used for get font type face file.
     *
     * @param context
     * @param name
     * @return
     */
    public Typeface getDownloadedTypeface(Context context, String name) {
        File path = new File(context.getFilesDir(), "font/" + name);
        // Returns null when no downloaded file exists; when the file exists but can't be parsed,
        // it falls back to Roboto from the assets fonts folder.
        if (path.exists()) {
            Typeface tf = null;
            try {
                tf = Typeface.createFromFile(path);
            } catch (Exception e) {

            }
            if (tf != null)
                return tf;
            else
                return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto Regular.TTF");
        }
        return null;
    }

    /**
     * It is used for get font type face from assets with fontname.
     *
     * @param context
     * @param fontName
     * @return
     */
    public Typeface getAssetTypeface(Context context, String fontName) {
        Typeface font;
        try {
            // A failure or a null result falls back to Roboto at the assets root; if that asset is
            // also missing, the fallback's exception reaches the caller.
            font = Typeface.createFromAsset(context.getAssets(), fontName);
            if (font != null)
                return font;
            else
                return Typeface.createFromAsset(context.getAssets(), "Roboto Regular.TTF");
        } catch (Exception e) {
            return Typeface.createFromAsset(context.getAssets(), "Roboto Regular.TTF");
        }
    }

    /**
     * It is used for set font type in textview.
     *
     * @param context
     * @param textView
     * @param fontName
     */
    public void setTypefacefromassets(Context context, TextView textView, String fontName) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
    }

    /**
     * Get Water Mark Image
     *
     * @param context represent context obj
     * @param path    represent path obj
     * @return water mark bitmap with the given alpha, or null on failure
     */
    public Bitmap getWaterMarkImage(Context context, File path, int alpha, float per, int device_width) {
        Bitmap result = null, bitmap;
        try {
            // The watermark side is per percent of the screen width; for example, 20 percent of
            // 1080 gives 216 px.
            int main_width = Math.round((float) device_width * per / 100);
            if (!path.exists()) {
                // Without a saved logo file, the bundled default drawable is used.
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark_live_logo);
                if (bitmap == null) {
                    return result;
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels, so a large
                // photo is measured without being fully decoded.
                options.inJustDecodeBounds = true;
                FileInputStream in = new FileInputStream(path);
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                int origwidth;
                int scaleH = 1;
                if (options.outHeight > main_width || options.outWidth > main_width) {
                    // inSampleSize becomes the smallest power of two that brings the longer side
                    // to main_width or below. Example: 4000x3000 with main_width 216 gives d =
                    // 0.054 and log(d)/log(0.5) ≈ 4.21, which rounds up to 5, so the sample is 32.
                    // About 125x94 pixels decode, and createNewIcon later enlarges that to
                    // 216x162.
                    origwidth = Math.max(options.outHeight, options.outWidth);
                    double d = main_width / (double) (origwidth);
                    scaleH = (int) Math.pow(2.0,
                            ((int) Math.ceil(Math.log(d) / Math.log(0.5))));
                }
                // Fresh options clear inJustDecodeBounds, so the second pass decodes the pixels.
                options = new BitmapFactory.Options();
                options.inSampleSize = scaleH;
                in = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                // decodeStream returns null for data it can't decode, and this method then returns
                // null.
                if (bitmap == null) {
                    return result;
                }
            }
            // createNewIcon fits the image into a main_width square while keeping its aspect
            // ratio.
            bitmap = createNewIcon(bitmap, main_width, main_width);

            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            Paint paint = new Paint();
            // Drawing through a paint with alpha 0 to 255 into a new ARGB_8888 bitmap makes the
            // whole logo evenly translucent; for example, 128 gives about half opacity.
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } catch (Exception ignored) {
            // Any exception, including an I/O error on the logo file, yields null, the same as a
            // failed decode.
            return null;
        }
        return result;
    }


    //*** Utility Function check valid string ***//

    /**
     * It is used to validate string
     *
     * @param str represent string value
     * @return return true if given string is valid otherwise false
     */
    public boolean validateString(String str) {
        // Whitespace-only strings pass; null, an empty string and the literal text null fail.
        if (str != null && !str.isEmpty() && str.length() > 0 && !str.equals("null"))
            return true;
        return false;
    }

    /**
     * It is used to share application details
     *
     * @param context represent context object
     */
    public void shareApp(Context context) {
        // Any failure, including having no app to receive the text, is dropped silently.
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(
                    R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_txt));
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(
                    R.string.share_intentName)));
        } catch (Exception ignored) {
        }

    }


    /**
     * It is used to create rate app dialog
     *
     * @param context represent context object
     */
    public void showRateDialog(Context context) {
        final String appPackageName = context.getPackageName();
        if (mConnectionDetector.check_internet(context)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The market scheme opens the store app; when no app handles that scheme, the web
                // store page opens instead.
                i.setData(Uri.parse("market://details?id=" + appPackageName));
                context.startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                context.startActivity(i);
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.offline_message),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * It is used to rate application dialog
     *
     * @param context represent context object
     * @param title   represent dialog title
     * @param message represent dialog message
     */
    public void showSayThanksDialog(Context context, String title, String message, int positiveButton, int negativeButton) {
        try {
            View dialogLayout = View.inflate(context, R.layout.dialog_say_thanks, null);

            AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogLayout)
                    .setCancelable(false).create();

            TextView txt_title = dialogLayout.findViewById(R.id.txt_rate_title);
            TextView txt_rate = dialogLayout.findViewById(R.id.textview_positive);
            TextView txt_exit = dialogLayout.findViewById(R.id.textview_negative);
            TextView txt_message = dialogLayout.findViewById(R.id.txt_rate_message);
            mTextViewRatingValue = dialogLayout.findViewById(R.id.textview_rate_app_value);
            rating_bar = dialogLayout.findViewById(R.id.rating_bar);
            // Whole-star steps keep the rating at 0, 1, 2, 3, 4 or 5, which the equality checks
            // below rely on.
            rating_bar.setStepSize(1);
            rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // A rating of 0 matches no branch and leaves the previous label text in place.
                    if (rating_bar.getRating() == 1) {
                        mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_one_star));
                    } else if (rating_bar.getRating() == 2) {
                        mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_two_star));
                    } else if (rating_bar.getRating() == 3) {
                        mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_three_star));
                    } else if (rating_bar.getRating() == 4) {
                        mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_four_star));
                    } else if (rating_bar.getRating() == 5) {
                        mTextViewRatingValue.setText(context.getResources().getString(R.string.rate_app_five_star));
                    }
                }
            });
            LayerDrawable stars = (LayerDrawable) rating_bar.getProgressDrawable();
            // Layer 2 of the rating bar's layered drawable holds the filled stars, so only the
            // selected stars take the primary color.
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            txt_message.setText(message);
            txt_title.setText(title);
            txt_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1 to 4 stars open a feedback email with the rating, 5 stars open the store
                    // page, and 0 stars shows a snackbar.
                    if (rating_bar.getRating() >= 1 && rating_bar.getRating() < 5) {
                        reportBug(context, context.getResources().getString(R.string.app_recipient), context.getResources().getString(R.string.rate_app_feedback), "", rating_bar.getRating());
                    } else if (rating_bar.getRating() == 0) {
                        showSnackBar(dialogLayout, context.getResources().getString(R.string.rate_app_zero_star));
                        // Returning before dismiss keeps the dialog open so the user can still
                        // pick a rating.
                        return;
                    } else
                        showRateDialog(context);
                    dialog.dismiss();
                }
            });

            txt_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Any exception while building or showing the dialog is swallowed, and then no dialog
            // appears.
            dialog.show();
        } catch (Exception ignored) {
        }

    }

    /**
     * It is used to create simple dialog
     *
     * @param context represent context object
     * @param title   represent dialog title
     * @param message represent dialog message
     */
    public void showSimpleDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The dialog from create() is not kept; show() builds and shows a new one that includes
        // the positive button added later.
        builder.create();
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * It is used to show snack bar on given view
     *
     * @param mView   represent view on which snack bar showing
     * @param message represent snack bar message
     */
    public void showSnackBar(View mView, String message) {
        try {
            // A null view shows nothing, and appending an empty string turns a null message into
            // the text null.
            if (mView != null)
                Snackbar.make(mView, message + "", Snackbar.LENGTH_SHORT).show();
        } catch (NullPointerException | IllegalArgumentException | IllegalStateException ignored) {
        }
    }
}
