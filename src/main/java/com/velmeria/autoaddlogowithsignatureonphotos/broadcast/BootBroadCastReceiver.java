/*
 * Each broadcast delivered here, whatever its action, starts background stamping: up to API 23 (M)
 * ImageStampingService is started directly, and from API 24 a job is scheduled through
 * JobSchedulerService.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velmeria.autoaddlogowithsignatureonphotos.services.ImageStampingService;
import com.velmeria.autoaddlogowithsignatureonphotos.services.JobSchedulerService;

public class BootBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            context.startService(new Intent(context, ImageStampingService.class));
        } else {
            JobSchedulerService.scheduleJob(context);
        }
    }

}
