package com.velmeria.autoaddlogowithsignatureonphotos.services;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;

import com.velmeria.autoaddlogowithsignatureonphotos.broadcast.ImageCaptureBroadCastReceiver;

/**
 * Used up to API 23 instead of JobSchedulerService: while it runs, every change in the external
 * image collection is handed to StampImageAsync.
 */
public class ImageStampingService extends Service {

    private ContentObserver mImageObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The Handler ties the callbacks to the main looper, where the AsyncTask must start.
        mImageObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                onChange(selfChange, null);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (uri != null) {
                    // Same intent as JobSchedulerService builds for each triggered URI.
                    Intent intent = new Intent(getApplicationContext(), ImageCaptureBroadCastReceiver.class);
                    intent.setData(uri);
                    new StampImageAsync(getApplicationContext()).execute(intent);
                }
            }
        };
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mImageObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mImageObserver != null) {
            getContentResolver().unregisterContentObserver(mImageObserver);
            mImageObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
