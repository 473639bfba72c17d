/*
 * Runs after a signature check and, only when the check passed, opens the system package installer
 * on the APK through a FileProvider content URI. It answers the Flutter result with success or an
 * error code.
 */
package app.soltatec;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import me.yoyod.app.MainActivity;

public final class ApkInstallTask implements Runnable {
    public final boolean signatureValid;
    public final MethodChannel.Result result;
    public final MainActivity activity;
    public final File apkFile;

    public ApkInstallTask(boolean signatureValid, MethodChannel.Result result, MainActivity mainActivity, File file) {
        this.signatureValid = signatureValid;
        this.result = result;
        this.activity = mainActivity;
        this.apkFile = file;
    }

    @Override
    public final void run() {
        // A failed check answers BAD_SIGNATURE and starts nothing.
        if (!signatureValid) {
            result.error("BAD_SIGNATURE", "安装包签名校验未通过", null);
            return;
        }
        try {
            // The authority is the package name plus ".fileprovider" and has to match a provider
            // the app declares; otherwise getUriForFile throws and INSTALL_FAIL is returned with
            // the exception message.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
            Intrinsics.checkNotNullExpressionValue(uri, "getUriForFile(...)");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // Success means the installer screen was started, not that installation finished.
            result.success(Boolean.TRUE);
        } catch (Exception e) {
            result.error("INSTALL_FAIL", e.getMessage(), null);
        }
    }
}
