/*
 * Shows one settings list as a scrolling list, with the ad and font-download steps around it. A
 * caller builds it through newInstance with a list of SingleItemListModel rows and a type string.
 * onAttach reads those arguments and creates the one adapter that matches the type, onCreateView
 * builds the views and the preview button, and onResume sets the title, attaches that adapter and
 * scrolls to its selected row. For the font-style type, onResume also starts a background task
 * that fetches any font file missing from the app's font folder while a dialog shows progress. The
 * back listener registered with HomeActivity cancels that task before popping the back stack.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.AutoLogoAndTextApplication;
import com.velmeria.autoaddlogowithsignatureonphotos.BuildConfig;
import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.WebService.FontData;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.HomeActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.adapter.SingleListItemAdapter;
import com.velmeria.autoaddlogowithsignatureonphotos.adapter.SingleListItemFontAdapter;
import com.velmeria.autoaddlogowithsignatureonphotos.adapter.SingleListItemFontStyleAdapter;
import com.velmeria.autoaddlogowithsignatureonphotos.adapter.SingleListItemSignatureAdapter;
import com.velmeria.autoaddlogowithsignatureonphotos.database.FontDataBase;
import com.velmeria.autoaddlogowithsignatureonphotos.model.SingleItemListModel;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.AK;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.HelperClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Acts as its own click listener only for the toolbar back arrow; the preview button gets a
 * separate anonymous listener in onCreateView.
 */
public class SingleItemListFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_SECTION_LIST_NUMBER = "section_list_number";
    public static final String TAG = "SingleItemListFragment";
    public static final String ARG_LIST_ITEM_TYPE = "listitemtype";
    public static final String ARG_LIST_ITEM_ARRAY = "listitemarray";
    View rootView;
    private LinearLayout mLinearSingleItemMain;
    private RecyclerView mRecyclerView;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack;

    private ImageView mToolbarImageViewSelect;
    private AdView mAdView;
    private SingleListItemSignatureAdapter mSingleListItemSignatureAdapter;
    private SingleListItemFontAdapter mSingleListItemFontAdapter;
    private SingleListItemFontStyleAdapter mSingleListItemFontStyleAdapter;
    private SingleListItemAdapter mSingleListItemAdapter;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction;
    private AK preferences;
    private FontDataBase fontDataBase = FontDataBase.getDatabaseConn();
    /**
     * Replaced by the list from the arguments in setListItem, so the empty list here only matters
     * if no arguments were set.
     */
    private ArrayList<SingleItemListModel> singleItemListModels = new ArrayList<>();
    /**
     * Chooses everything type-specific in this screen: which adapter is built, which title and
     * screen name are used, and whether fonts are downloaded. It is compared against four
     * BuildConfig constants, and any other value leaves no adapter attached.
     */
    private String listType;
    private boolean flag = false;
    private HomeActivity.OnBackPressedListener onBackPressedListener;
    private InterstitialAd mInterstitial;
    private Tracker mTracker = null;
    private ArrayList<FontData> fontDatas;
    /**
     * Download progress dialog, created on the main thread in onPreExecute and updated from
     * onProgressUpdate; it is a separate dialog from mProgressDialog.
     */
    private ProgressDialog pDownloadDialog;
    /**
     * Short "Loading.." dialog shown while the preview button waits on an ad;
     * dismissProgressDialog sets it back to null.
     */
    public ProgressDialog mProgressDialog;
    private Dialog dialog;
    /**
     * Kept so that the toolbar back arrow and the HomeActivity back listener can cancel a download
     * that is still running.
     */
    private DownloadFileFromURL downloadFileFromURL;
    private FloatingActionButton fab;
    private RelativeLayout mRelativeProgressBarAds;

    // Load the native library
    static {
        // Runs once, when the class is first initialised, before any instance of the fragment
        // exists.
        System.loadLibrary("Native");
    }

    /**
     * Left empty because the framework recreates fragments through a public no-argument
     * constructor; state has to travel in the arguments Bundle, as newInstance does.
     */
    public SingleItemListFragment() {
    }

    public static SingleItemListFragment newInstance(ArrayList<SingleItemListModel> singleItemListModels, String listType) {
        SingleItemListFragment fragment = new SingleItemListFragment();
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, so setListItem can read the same list and type
        // again after a configuration change.
        args.putParcelableArrayList(ARG_LIST_ITEM_ARRAY, singleItemListModels);
        args.putString(ARG_LIST_ITEM_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Swaps the given fragment into frame_container with enter/exit animations and adds the swap
     * to the back stack, so pressing back returns to this list. Any exception, such as a detached
     * activity, is only logged.
     */
    private void callFragmentPreview(Fragment fragment, String tag) {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            ft.replace(R.id.frame_container, fragment, tag);
            ft.addToBackStack(null);
            // Allows the commit even after the activity has saved its state, which can happen when
            // the ad listener fires late; the cost is that this transaction may be lost on
            // recreation.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("callFragment", "callFragmentPreview: " + e.getMessage());
        }

    }

    /**
     * Called from onAttach, so the adapter already exists when onResume attaches it. Exactly one
     * of the four adapter fields is set, the one matching listType; the other three stay null.
     */
    private void setListItem() {
        try {
            if (getArguments() != null) {
                singleItemListModels = getArguments().getParcelableArrayList(ARG_LIST_ITEM_ARRAY);
                listType = getArguments().getString(ARG_LIST_ITEM_TYPE);

                // Creates the font folder under internal storage before any download, because the
                // download task opens output files directly inside it and would fail if the folder
                // were absent.
                File direct = new File(getContext().getFilesDir(), "font");

                if (!direct.exists()) {
                    direct.mkdir();
                }
                if (listType != null) {
                    switch (listType) {
                        case BuildConfig.WATERMARKPOSITION:
                            mSingleListItemSignatureAdapter = new SingleListItemSignatureAdapter(getActivity(), singleItemListModels);
                            break;
                        case BuildConfig.STAMPPOSITION:
                            mSingleListItemAdapter = new SingleListItemAdapter(getActivity(), singleItemListModels);
                            break;
                        case BuildConfig.FONTSIZE:
                            mSingleListItemFontAdapter = new SingleListItemFontAdapter(getActivity(), singleItemListModels);
                            break;
                        case BuildConfig.FONTFORMAT:
                            mSingleListItemFontStyleAdapter = new SingleListItemFontStyleAdapter(getActivity(), singleItemListModels);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SingleItemListFragment", "setListItem: " + e.getMessage());
        }
    }

    /**
     * The dialog is non-cancelable, so the user cannot close it with back; only
     * dismissProgressDialog, called from the click handler or an ad callback, removes it.
     */
    private void showProgressDialog(FragmentActivity activity, String msg) {
        try {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();

            }
        } catch (Exception e) {

        }
    }

    /**
     * Nulling the field after dismissing means a second call does nothing, which matters because
     * several ad callbacks and onDetach all call it.
     */
    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Runs before onCreateView, so the adapters built here are ready when onResume runs.
            setListItem();

            // Back presses routed through HomeActivity stop the font download first, so the
            // background task does not keep writing files for a screen that is gone.
            onBackPressedListener = new HomeActivity.OnBackPressedListener() {
                @Override
                public void doBack() {
                    if (downloadFileFromURL != null)
                        downloadFileFromURL.cancel(true);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            };

            ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);

        } catch (IndexOutOfBoundsException e) {
            mRecyclerView.getRecycledViewPool().clear();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the back arrow is handled; the task is cancelled before onBackPressed so its
            // loop stops at the next font boundary.
            switch (v.getId()) {
                case R.id.toolbar_back:
                    if (downloadFileFromURL != null)
                        downloadFileFromURL.cancel(true);
                    getActivity().onBackPressed();
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Inflated with no parent, so the layout's root layout parameters are not applied from
            // the container.
            rootView = View.inflate(getActivity(), R.layout.partial_recyclerview_single_item, null);


            mLinearSingleItemMain = rootView.findViewById(R.id.linear_single_item_main);
            mRecyclerView = rootView.findViewById(R.id.recycler_view_single_item);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(layoutManager);

            mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
            mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);
            mToolbarImageViewSelect = rootView.findViewById(R.id.toolbar_select);
            // The select icon in the shared toolbar layout has no use on this screen.
            mToolbarImageViewSelect.setVisibility(View.GONE);
            fontDataBase.openConnection(getContext());

            // Below Android O (API 26) a tracker is fetched; on newer versions mTracker stays null
            // and onResume skips every screen-view hit.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                AutoLogoAndTextApplication application = (AutoLogoAndTextApplication) getActivity().getApplication();
                mTracker = application.getDefaultTracker();
            }

            fab = rootView.findViewById(R.id.fab);
            fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));
            mConnectionDetector = new ConnectionDetector();

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The ad and counter logic runs only when LoadClassData.FO() returns true and
                    // a connection is present; otherwise the preview opens straight away at the
                    // bottom of the handler.
                    if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
                        showProgressDialog(getActivity(), "Loading..");
                        // Counter trace starting at 0: the first click raises it to 1 and the
                        // second to 2, and both open the preview directly. The third click sees 2,
                        // resets it to 0 and requests an ad, so one qualifying click in three goes
                        // through an ad. The counter is static, so it is shared with every other
                        // user of CommonFunction.
                        if (CommonFunction.ad_count == 2) {
                            CommonFunction.ad_count = 0;
                            // The ad listener opens the preview once the ad has loaded or failed
                            requestInterstitialAd();
                            // Returning here leaves the preview to the ad listener, which opens it
                            // once the ad has loaded or failed.
                            return;
                        } else {
                            CommonFunction.ad_count++;
                            // The loading dialog was shown just above, so it has to be closed on
                            // the branch that does not wait for an ad.
                            dismissProgressDialog();
                        }
                    }

                    callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                }
            });

            return rootView;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a resume while the fragment is not attached, when getActivity and
        // getResources would fail.
        if (isAdded()) {
            try {
                preferences = new AK(getActivity());
                // preferences and mCommonFunction must be set here before downloadMissingFonts
                // runs below, because it reads both.
                LoadClassData.C(getContext());
                mCommonFunction = new CommonFunction();

                // For each list type, sets the toolbar title and, where a tracker exists, sends a
                // screen view named with the same string resource.
                switch (listType) {
                    case BuildConfig.WATERMARKPOSITION:
                        mTextViewToolbarTitle.setText(getResources().getString(R.string.home_watermark_position));
                        if (mTracker != null) {
                            mTracker.setScreenName(getContext().getResources().getString(R.string.home_watermark_position));
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                        break;
                    case BuildConfig.STAMPPOSITION:
                        mTextViewToolbarTitle.setText(getResources().getString(R.string.watermark_font_position));
                        if (mTracker != null) {
                            mTracker.setScreenName(getContext().getResources().getString(R.string.watermark_font_position));
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                        break;
                    case BuildConfig.FONTSIZE:
                        mTextViewToolbarTitle.setText(getResources().getString(R.string.watermark_font_size));
                        if (mTracker != null) {
                            mTracker.setScreenName(getContext().getResources().getString(R.string.watermark_font_size));
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                        break;
                    case BuildConfig.FONTFORMAT:
                        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.watermark_font_style));
                        if (mTracker != null) {
                            mTracker.setScreenName(getContext().getResources().getString(R.string.watermark_font_style));
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }
                        break;
                    default:
                        break;
                }
                mToolbarImageViewBack.setOnClickListener(this);


                switch (listType) {
                    case BuildConfig.WATERMARKPOSITION:
                        mRecyclerView.setAdapter(mSingleListItemSignatureAdapter);
                        // Scrolls to the adapter's selected row only past the first four rows,
                        // which are already visible from the top. For example, position 7 scrolls
                        // to 7, while position 2 scrolls to 0.
                        if (mSingleListItemSignatureAdapter.getPosition() > 3) {
                            mRecyclerView.scrollToPosition(mSingleListItemSignatureAdapter.getPosition());
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }

                        mConnectionDetector = new ConnectionDetector();
                        break;
                    case BuildConfig.STAMPPOSITION:
                        mRecyclerView.setAdapter(mSingleListItemAdapter);
                        if (mSingleListItemAdapter.getPosition() > 3) {
                            mRecyclerView.scrollToPosition(mSingleListItemAdapter.getPosition());
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mConnectionDetector = new ConnectionDetector();
                        break;
                    case BuildConfig.FONTSIZE:
                        mRecyclerView.setAdapter(mSingleListItemFontAdapter);
                        if (mSingleListItemFontAdapter.getPosition() > 3) {
                            mRecyclerView.scrollToPosition(mSingleListItemFontAdapter.getPosition());
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }

                        mConnectionDetector = new ConnectionDetector();
                        break;
                    case BuildConfig.FONTFORMAT:
                        mRecyclerView.setAdapter(mSingleListItemFontStyleAdapter);
                        if (mSingleListItemFontStyleAdapter.getPosition() > 3) {
                            mRecyclerView.scrollToPosition(mSingleListItemFontStyleAdapter.getPosition());
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                        mConnectionDetector = new ConnectionDetector();
                        // Runs on every resume of the font-style list; it does nothing once the
                        // all-fonts-downloaded preference is true or when the font list is empty.
                        downloadMissingFonts("SS", getContext());
                        break;
                    default:
                        break;
                }

                mAdView = getActivity().findViewById(R.id.adView);
                // The banner belongs to the activity layout, not this fragment, so it is hidden
                // here on each resume.
                mAdView.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("SingleItemListFragment", "onResume:ffffffff " + e.getMessage());
            }
        }


    }

    /**
     * Starts the download task only when a connection exists, the font table has at least one row
     * and the all-downloaded flag is still false; with no connection it shows a snackbar instead.
     * Needs preferences and mCommonFunction, which onResume sets first.
     */
    public void downloadMissingFonts(String type, Context context) {
        try {

            if (new ConnectionDetector().check_internet(context)) {
                fontDatas = fontDataBase.getFontList();
                if (fontDatas.size() > 0) {
                    if (preferences.getBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, false) == false) {
                        downloadFileFromURL = new DownloadFileFromURL(fontDatas, context);
                        downloadFileFromURL.execute();
                    }
                }
            } else {

                mCommonFunction.showSnackBar(mRecyclerView, getActivity().getResources().getString(R.string.no_internet_available));
            }

        } catch (Exception e) {
            Log.e("SingleItemListFragment", "downloadMissingFonts: " + e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        // The loading dialog is tied to the activity's window, so it goes with this screen.
        dismissProgressDialog();
        try {
            onBackPressedListener = null;

            ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        } catch (Exception e) {
        }
        super.onDetach();
    }

    /**
     * Loads a new interstitial on each call. The listener dismisses the loading dialog in every
     * outcome and opens the preview on either load or failure, so the user reaches the preview
     * whether or not an ad appears.
     */
    public void requestInterstitialAd() {
        try {
            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_ID));

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    dismissProgressDialog();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    dismissProgressDialog();
                    // isAdded guards the case where the user has left the screen before the ad
                    // request finishes.
                    if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    dismissProgressDialog();
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        // The preview is committed right after show, so it is already in place
                        // underneath when the ad closes; onAdClosed then only has to dismiss the
                        // dialog.
                        if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                    }

                }
            });
        } catch (Exception e) {
            Log.e("Error", "requestInterstitialAd: " + e.getMessage());
        }
    }

    /**
     * Horizontal dialog with a 0 to 100 range that cannot be cancelled by back. The negative
     * button only hides the dialog; the task keeps downloading, and onProgressUpdate still updates
     * the hidden dialog because the field is not cleared.
     */
    public void createDownloadDialog(Context context) {
        pDownloadDialog = new ProgressDialog(context);
        pDownloadDialog.setTitle("Downloading..");
        pDownloadDialog.setMessage(context.getResources().getString(R.string.txt_download_font));
        pDownloadDialog.setIndeterminate(false);
        pDownloadDialog.setMax(100);
        pDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDownloadDialog.setCancelable(false);
        pDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.txt_do_in_background), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pDownloadDialog.dismiss();
            }
        });
        // show it
        pDownloadDialog.show();
    }

    /**
     * Downloads, in list order, each font whose file is not yet in the font folder. It reports
     * per-file percentage progress and sets the all-downloaded preference when the loop reaches
     * the last font with no failures.
     */
    private class DownloadFileFromURL extends AsyncTask<Void, Integer, String> {

        Context context;
        public final String TAG = "DownloadFileFromURL";
        ArrayList<FontData> fontList;
        /**
         * currentIndex is zero-based, so while the third of five fonts downloads the title reads
         * "2/5". Both values are written on the worker thread and read in onProgressUpdate.
         */
        int currentIndex = 0, totalCount = 0;

        private DownloadFileFromURL(ArrayList<FontData> fonts, Context con) {
            this.context = con;
            this.fontList = fonts;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                LoadClassData.C(context);
                createDownloadDialog(context);
            } catch (Exception e) {
                Log.e(TAG, "onPreExecute:catch " + e.getMessage());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String fontName = "";
                // Cleared when a font fails, so the next visit tries again.
                boolean allDownloaded = true;
                for (int i = 0; i < fontList.size(); i++) {
                    // Cancellation is checked once per font, so a file that has started keeps
                    // downloading until its read loop ends or the stream fails.
                    if (isCancelled())
                        return null;
                    fontName = fontList.get(i).getFontName();
                    File fontFile = new File(context.getFilesDir(), "font" + "/" + fontName);


                    currentIndex = i;
                    totalCount = fontList.size();
                    // Only fonts that are not stored yet are downloaded
                    if (!fontFile.exists()) {
                        URL url = new URL(BuildConfig.HOST_FONT + fontList.get(i).getFontName());
                        HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                        // Returns -1 when the server sends no length; the check below then sends
                        // no percentage updates for that file.
                        int lenghtOfFile = conection.getContentLength();
                        try (InputStream input = new BufferedInputStream(conection.getInputStream());
                             OutputStream fileOutput = new FileOutputStream(context.getFilesDir().toString() + "/" + "font" + "/" + fontName)) {
                            Log.e(TAG, "doInBackground ----------------------: " + fontName);
                            byte data[] = new byte[1024];
                            long total = 0;
                            int count1;
                            while ((count1 = input.read(data)) != -1) {
                                Log.e(TAG, "doInBackground_ccccccccc");
                                total += count1;
                                if (lenghtOfFile > 0) {
                                    // total is a long, so total * 100 does not overflow on large
                                    // files before the division. For example, 512 bytes of 2048
                                    // gives 51200 / 2048 = 25 percent.
                                    publishProgress((int) ((total * 100) / lenghtOfFile));
                                }
                                fileOutput.write(data, 0, count1);
                            }
                            fileOutput.flush();
                            // Sent after each finished file; besides the progress value, it
                            // refreshes the title with the current count.
                            publishProgress(101);

                        } catch (Exception ex) {
                            Log.e(TAG, "doInBackgroundasdsadsadsdsd: " + ex.getMessage());
                            // A partial file would count as downloaded.
                            fontFile.delete();
                            allDownloaded = false;
                        } finally {
                            Log.e(TAG, "doInBackground_finally");
                            conection.disconnect();
                        }
                    }


                    // The flag is decided only on the last index, so a cancel or an exception that
                    // ends the loop early leaves it false and the next visit tries again.
                    if (i == fontList.size() - 1) {
                        Log.e(TAG, "doInBackground_(f_url.size() - 1): ");
                        if (allDownloaded) {
                            preferences.setBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, true);
                        }

                    }
                }
            } catch (IOException | NullPointerException e) {
                Log.e(TAG, "doInBackground_catch: " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            Log.e(TAG, "onProgressUpdateggggg: " + progress[0]);
            Log.e(TAG, "onProgressUpdate: " + "onProgressUpdate::::");
            if (pDownloadDialog != null) {
                // progress[0] is either a 0 to 100 percentage or the 101 sent after a file
                // completes.
                pDownloadDialog.setProgress(progress[0]);
                pDownloadDialog.setTitle("Downloading.. " + currentIndex + "/" + totalCount);
            }

        }


        @Override
        protected void onPostExecute(String result) {
            try {
                if (pDownloadDialog != null) {
                    pDownloadDialog.dismiss();
                }

                mSingleListItemFontStyleAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e(TAG, "onPostExecute: " + e.getMessage());
            }
        }
    }
}
