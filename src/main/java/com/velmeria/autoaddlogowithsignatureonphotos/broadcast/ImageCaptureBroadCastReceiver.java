/*
 * Each broadcast shows a long toast and passes its intent to a new StampImageAsync built with the
 * application context.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.velmeria.autoaddlogowithsignatureonphotos.services.StampImageAsync;

public class ImageCaptureBroadCastReceiver extends BroadcastReceiver {

    private void doTheTask(StampImageAsync m_Task, Intent i) {
        // From API 19 up, execute runs the task on the default serial executor, one task at a
        // time; below that, the thread pool lets tasks run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            m_Task.execute(i);
        else
            m_Task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, i);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "ImageCaptureBroadCastReceiver ", Toast.LENGTH_LONG).show();
        // The application context is used because the task keeps running after onReceive returns.
        doTheTask(
            new StampImageAsync(context.getApplicationContext()),
            intent);
    }
}
