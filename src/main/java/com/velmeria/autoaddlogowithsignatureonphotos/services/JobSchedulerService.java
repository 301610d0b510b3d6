/*
 * Watches the media store for new or changed images and hands each changed URI to StampImageAsync.
 * scheduleJob builds a content-trigger JobInfo once, caches it in a static field and schedules it.
 * The system then calls onStartJob when a watched URI changes. onStartJob posts one task per
 * triggered URI to the main thread, finishes the job and calls scheduleJob again so that watching
 * continues after each run.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.services;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.velmeria.autoaddlogowithsignatureonphotos.broadcast.ImageCaptureBroadCastReceiver;

@SuppressLint("NewApi")
public class JobSchedulerService extends JobService {
    /**
     * Fixed id, so scheduling again replaces the pending job instead of adding a second one.
     */
    private static final int ASJOBSERVICE_JOB_ID = 983;
    /**
     * Built on the first scheduleJob call and reused by later calls in the same process; after a
     * process restart it is null again and gets rebuilt.
     */
    private static JobInfo JOB_INFO = null;
    private Context mContext;

    public static int scheduleStoredJob(Context context) {
        @SuppressLint("WrongConstant")
        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Reuses the cached JobInfo; scheduleJob calls this only after JOB_INFO has been built,
        // and the returned value is JobScheduler's success or failure code.
        int resultCode = jobScheduler.schedule(JOB_INFO);
        Log.i("PhotosContentJob", "JOB SCHEDULED!");
        return resultCode;
    }

    private void doTheTask(StampImageAsync stampImageAsync, Intent intent) {
        // From API 19 on, the task goes through execute(); below that it is started on the shared
        // thread pool executor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            stampImageAsync.execute(intent);
        } else {
            stampImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, intent);
        }
    }

    public static void scheduleJob(Context context) {
        if (JOB_INFO != null)
            scheduleStoredJob(context);
        else {
            @SuppressLint("WrongConstant")
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            Uri link = Uri.parse("content://media/");
            JobInfo.Builder builder = new JobInfo.Builder(ASJOBSERVICE_JOB_ID,
                    new ComponentName("com.velmeria.autoaddlogowithsignatureonphotos", JobSchedulerService.class.getName()));
            // Descendant notification makes a change under the images table, such as one new row,
            // trigger the job, not only a change reported on the table URI itself.
            builder.addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
            builder.addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
            builder.addTriggerContentUri(new JobInfo.TriggerContentUri(link, 0));
            // The job runs at most 500 ms after the first detected change, so changes that arrive
            // within that window share one run.
            builder.setTriggerContentMaxDelay(500);
            JOB_INFO = builder.build();
            jobScheduler.schedule(JOB_INFO);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean onStartJob(final JobParameters params) {
        mContext = this;
        Log.e("challllll", "challllll");

        /**
         * Passing each triggered uri to StampImageAsync
         */
        if ((params.getTriggeredContentAuthorities() != null) && (params.getTriggeredContentUris() != null)) {
            for (Uri link : params.getTriggeredContentUris()) {
                Uri mUri = link;
                if (mUri != null) {
                    final Intent intent = new Intent(mContext, ImageCaptureBroadCastReceiver.class);
                    intent.setData(mUri);
                    // onStartJob runs on the main thread, so each task is created and started
                    // there on a later pass of the main loop.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            doTheTask(new StampImageAsync(mContext.getApplicationContext()), intent);
                        }
                    });
                }
            }
        }
        // The job is finished first and then scheduled again, so the next media change can
        // trigger a new run, also when the system sent no URI list (too many changes at once).
        jobFinished(params, true);
        scheduleJob(this);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells the system not to reschedule an interrupted run.
        return false;
    }
}
