/*
 * Compares the signing certificates of an APK archive with those of the running app, position by
 * position and byte for byte, and hands the verdict to ApkInstallTask. run reads both lists
 * through SigningCerts with the same flags, so both sides take the same API path. It always posts
 * the task, so the caller's result is answered by that task whatever happens here.
 */
package app.soltatec;

import android.content.pm.PackageManager;
import android.os.Build;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import me.yoyod.app.MainActivity;

/**
 * The install thread: checks that the APK carries the installed app's signing certificates, then
 * runs ApkInstallTask on the UI thread, which answers the result.
 */
public final class ApkSignatureCheck implements Runnable {
    public final MainActivity activity;
    /**
     * path is where the archive info is read from; apkFile is only passed on to ApkInstallTask.
     */
    public final String path;
    public final MethodChannel.Result result;
    public final File apkFile;

    public ApkSignatureCheck(MainActivity activity, String path, MethodChannel.Result result, File file) {
        this.activity = activity;
        this.path = path;
        this.result = result;
        this.apkFile = file;
    }

    @Override
    public final void run() {
        boolean valid = false;
        try {
            PackageManager pm = activity.getPackageManager();
            int flags = Build.VERSION.SDK_INT >= 28 ? PackageManager.GET_SIGNING_CERTIFICATES
                    : PackageManager.GET_SIGNATURES;
            List apkCerts = SigningCerts.of(pm.getPackageArchiveInfo(this.path, flags));
            List appCerts = SigningCerts.of(pm.getPackageInfo(activity.getPackageName(), flags));
            // An empty APK list never matches, even against an empty app list; lengths must agree,
            // so an APK with [a] against an app with [a, b] fails before any bytes are compared.
            valid = !apkCerts.isEmpty() && apkCerts.size() == appCerts.size();
            for (int k = 0; valid && k < apkCerts.size(); k++) {
                valid = Arrays.equals((byte[]) apkCerts.get(k), (byte[]) appCerts.get(k));
            }
        } catch (Exception e) {
            // Any throw while reading either package counts as a mismatch rather than leaving the
            // result unanswered.
            valid = false;
        }
        activity.runOnUiThread(new ApkInstallTask(valid, this.result, activity, this.apkFile));
    }
}
