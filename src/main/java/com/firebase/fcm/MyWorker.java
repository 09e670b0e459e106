/*
 * Defines a WorkManager Worker whose doWork only writes one debug log line and reports success, so
 * any request that runs it finishes at once.
 */
package com.firebase.fcm;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    private static final String TAG = "MyWorker";

    public MyWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // WorkManager calls doWork on a background thread; apart from this log line nothing else
        // happens before the result is returned.
        Log.d(TAG, "Performing long running task in scheduled job");
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
