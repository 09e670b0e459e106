/*
 * Downloads an APK from a URL into external storage while a progress dialog the user cannot cancel
 * shows the percentage, then hands the file to the system package installer and ends the process.
 * init must run first, because it stores the Context and reads the package name. Both the save
 * path and the FileProvider authority depend on that name. init then starts a background task
 * whose UI-thread callbacks move the bar, launch the installer and close the dialog.
 */
package com.nf.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.nf.util.CustomToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUtil {

    /**
     * A single shared instance is created lazily by getInstance, so the fields below keep their
     * values across successive downloads.
     */
    private static DownloadUtil Instance = null;

    public static DownloadUtil getInstance() {
        if (Instance == null) {
            Instance = new DownloadUtil();
        }
        return Instance;
    }

    /**
     * Fallback kept only when the package lookup in init fails; on success it is replaced by the
     * installed version name.
     */
    String mVersionName = "1.0.0";
    String mAppName;
    String mPackageName;
    Context mContext;

    /**
     * If the package lookup throws, the name fields keep their previous values (null on first use)
     * and the download still starts.
     */
    public void init(Context context,String url){
        mContext = context;

        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            mVersionName = packageInfo.versionName;
            mAppName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            mPackageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        showDownloadProgressDialog(url);
    }

    /**
     * The bar runs from 0 to 100 and the user cannot dismiss the dialog; only onPostExecute closes
     * it, after the install attempt.
     */
    private void showDownloadProgressDialog(String url) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        // Each call creates a new task, because an AsyncTask instance can be executed only once.
        DownloadAPK downloadAPK = new DownloadAPK(progressDialog);
        downloadAPK.execute(url);
    }

    /**
     * doInBackground streams the response to disk and publishes percentages; onProgressUpdate and
     * onPostExecute run on the UI thread. The file field carries the saved path from the worker to
     * onPostExecute.
     */
    private class DownloadAPK extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;
        File file;

        public DownloadAPK(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        protected String doInBackground(String... params) {
            URL url;
            BufferedInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                url = new URL(params[0]);
                // Firebase Performance wraps the connection so the request is recorded, and the
                // result is cast back to the HTTP type to set the method and timeout.
                HttpURLConnection connection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setRequestMethod("GET");
                // Only the connect phase is limited, to 5000 ms; no read timeout is set.
                connection.setConnectTimeout(5000);
                // The total byte count comes from the Content-Length header and is the denominator
                // for every progress value.
                int size = connection.getContentLength();
                inputStream = new BufferedInputStream(connection.getInputStream());
                // The file is named after the app's own package, so each download overwrites the
                // previous APK at the same path in the magkare folder.
                String saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/magkare/" + mPackageName + ".apk";

                file = new File(saveFilePath);
                // Missing parent directories are created first, because createNewFile does not
                // create them.
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                // Opening without append truncates any earlier content, so every run writes the
                // APK from the start.
                outputStream = new FileOutputStream(file);
                byte[] bytes = new byte[1024 * 4];
                int readSize;
                long readLength = 0;
                while ((readSize = inputStream.read(bytes)) != -1) {
                    readLength += readSize;
                    // The progress value is a cumulative percentage. For a 10,000-byte body, two
                    // reads of 4096 bytes bring readLength to 8192, and 8192*100/10000 gives 81.
                    // The product is computed on the long before the cast.
                    publishProgress((int) (readLength * 100 / size));
                    outputStream.write(bytes, 0, readSize);
                    outputStream.flush();
                }
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed download installs nothing: openFile then shows its failure toast.
                file = null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The return value is unused; the outcome reaches onPostExecute through the file
            // field.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // openFile runs before dismiss, so the dialog stays at its last value until the
            // installer intent is sent or the failure toast appears.
            openFile(file);
            progressDialog.dismiss();
        }

        /**
         * On success the process ends right after the installer activity is started. Any exception
         * goes to the catch, including one raised for a null file.
         */
        private void openFile(File file) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mContext, mPackageName + ".fileProvider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }

                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                mContext.startActivity(intent);
                System.exit(0);
            } catch (Exception e) {
                CustomToast.INSTANCE.showToast(mContext,"安装失败，请重试");
                // Exit is posted to the main looper 1000 ms later instead of called directly,
                // which gives the toast time to appear.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 1000);
                e.printStackTrace();
            }
        }

    }

}
