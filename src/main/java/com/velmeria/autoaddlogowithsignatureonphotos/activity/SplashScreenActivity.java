package com.velmeria.autoaddlogowithsignatureonphotos.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.velmeria.autoaddlogowithsignatureonphotos.BuildConfig;
import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.WebService.FontData;
import com.velmeria.autoaddlogowithsignatureonphotos.WebService.GenericArrayResponse;
import com.velmeria.autoaddlogowithsignatureonphotos.database.FontDataBase;
import com.velmeria.autoaddlogowithsignatureonphotos.database.WatermarkonGalleryPhotosDBHandler;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.network.ApiServices;
import com.velmeria.autoaddlogowithsignatureonphotos.services.ImageStampingService;
import com.velmeria.autoaddlogowithsignatureonphotos.services.JobSchedulerService;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Launcher screen. Sets up the databases on the first run, asks the server for its font list,
 * starts the photo watching and opens HomeActivity without waiting for the server.
 */
public class SplashScreenActivity extends AppCompatActivity {

    private static final String TAG = "SplashScreenActivity";

    /**
     * The fonts bundled as assets, stored first so that they are style indexes 0-4, the ones the
     * stamp and the style list load from assets.
     */
    private static final String[] BUNDLED_FONTS = {"Halida_Sans.TTF", "Dancing_Script.TTF",
            "Tracer.TTF", "Yellowtail_Regular.ttf", "Reenie_Beanie.ttf"};

    private FontDataBase fontDataBase = FontDataBase.getDatabaseConn();
    private WatermarkonGalleryPhotosDBHandler shotONDBHandler = WatermarkonGalleryPhotosDBHandler.getDatabaseConn();

    static {
        System.loadLibrary("Native");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LoadClassData.C(this);

        fontDataBase.openConnection(this);
        shotONDBHandler.openConnection(this);
        if (LoadClassData.FT()) {
            // createTable drops the old table, so this runs on the first start only.
            shotONDBHandler.createTable();
            fontDataBase.createTable();
            for (String fontName : BUNDLED_FONTS) {
                fontDataBase.addFontName(fontName);
            }
            LoadClassData.FTS();
        }

        getFontData();

        // Same choice as BootBroadCastReceiver.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            startService(new Intent(this, ImageStampingService.class));
        } else {
            JobSchedulerService.scheduleJob(this);
        }

        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Adds the server's font names to the font table; names already stored are skipped by
     * addFontName. A failure (e.g. offline) leaves the table as it is.
     */
    private void getFontData() {
        ApiServices apiServices = new RestAdapter.Builder()
                .setEndpoint(BuildConfig.HOST)
                .build()
                .create(ApiServices.class);
        apiServices.getFontData(BuildConfig.FONTFORMAT, new Callback<GenericArrayResponse<FontData>>() {
            @Override
            public void success(GenericArrayResponse<FontData> fontDataResponse, Response response) {
                if (fontDataResponse == null || fontDataResponse.getValue() == null) {
                    return;
                }
                for (FontData fontData : fontDataResponse.getValue()) {
                    if (fontData != null && fontData.getFontName() != null) {
                        fontDataBase.addFontName(fontData.getFontName());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "getFontData: " + error.getMessage());
            }
        });
    }
}
