/*
 * Serves two Flutter method channels from one class, chosen by handlerType: one installs APKs, the
 * other reports app information. The install branch validates the path and starts
 * ApkSignatureCheck on a new thread, handing it the Flutter result to answer later. The other
 * branch switches launcher icon aliases. It also reports package version and signing certificates
 * with a SHA-256 digest bound to a caller nonce, and reads a channel code from an entry in the
 * signing block of the installed APK. Unknown method names get notImplemented.
 */
package app.soltatec;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import me.yoyod.app.MainActivity;

public final class PluginMethodHandler implements MethodChannel.MethodCallHandler {
    // 0 handles the APK install channel, any other value the app info channel.
    public final int handlerType;
    /**
     * Supplies the package manager, the package name and the iconAliases map used by setIcon; the
     * install thread also receives it.
     */
    public final MainActivity activity;

    public PluginMethodHandler(MainActivity activity, int handlerType) {
        this.handlerType = handlerType;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Both branches null-check call and result, then dispatch on call.method by comparing its
        // hash code and confirming with equals, so a name whose hash matches but whose text
        // differs falls through to notImplemented.
        switch (handlerType) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(result, "result");
                String method = call.method;
                // A null method name skips straight to notImplemented.
                if (method != null) {
                    int hashCode = method.hashCode();
                    if (hashCode != -1703055564) {
                        if (hashCode != 553440171) {
                            if (hashCode == 1957569947 && method.equals("install")) {
                                String path = call.argument("path");
                                // A missing or empty path falls through to the NO_PATH error
                                // below, and the file has to exist before any thread starts.
                                if (path != null && path.length() != 0) {
                                    File file = new File(path);
                                    if (!file.exists()) {
                                        result.error("NO_FILE", "APK 文件不存在", null);
                                        return;
                                    } else {
                                        // This method returns without answering; the Result is
                                        // handed to the started task, which is left to answer it.
                                        new Thread(new ApkSignatureCheck(activity, path, result, file)).start();
                                        return;
                                    }
                                }
                                result.error("NO_PATH", "path 为空", null);
                                return;
                            }
                        } else if (method.equals("canInstall")) {
                            // Before API 26 no check is made and true is reported; from 26 on, the
                            // package manager's canRequestPackageInstalls answer is returned.
                            boolean canInstall = true;
                            if (Build.VERSION.SDK_INT >= 26) {
                                canInstall = activity.getPackageManager().canRequestPackageInstalls();
                            }
                            result.success(Boolean.valueOf(canInstall));
                            return;
                        }
                    } else if (method.equals("openInstallSettings")) {
                        // On API levels below 26 nothing is opened but success true is still
                        // returned; a failure to start the settings screen is reported as
                        // SETTINGS_FAIL with the exception message.
                        try {
                            if (Build.VERSION.SDK_INT >= 26) {
                                // The package: URI targets this app's own entry on the
                                // unknown-sources settings screen.
                                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                            result.success(Boolean.TRUE);
                            return;
                        } catch (Exception e) {
                            result.error("SETTINGS_FAIL", e.getMessage(), null);
                            return;
                        }
                    }
                }
                result.notImplemented();
                return;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(result, "result");
                String methodName = call.method;
                if (methodName != null) {
                    int methodHash = methodName.hashCode();
                    if (methodHash != -366629798) {
                        if (methodHash != -261278912) {
                            if (methodHash == 1984654331 && methodName.equals("setIcon")) {
                                // A missing icon argument selects the "default" key.
                                String icon = call.argument("icon");
                                if (icon == null) {
                                    icon = "default";
                                }
                                String alias = activity.iconAliases.get(icon);
                                // An unknown key also falls back to the default alias, and
                                // checkNotNull throws if the map has no "default" entry.
                                if (alias == null) {
                                    alias = activity.iconAliases.get("default");
                                    Intrinsics.checkNotNull(alias);
                                }
                                PackageManager pm = activity.getPackageManager();
                                String pkg = activity.getPackageName();
                                try {
                                    // The chosen alias is enabled before the others are disabled,
                                    // so a launcher entry stays enabled throughout. The component
                                    // name is the package name followed directly by the alias
                                    // value.
                                    pm.setComponentEnabledSetting(new ComponentName(pkg, pkg + alias),
                                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                                    // Every alias value other than the chosen one is disabled, so
                                    // one launcher component stays enabled; entries whose value
                                    // equals the chosen alias, including duplicates under other
                                    // keys, are skipped.
                                    for (Map.Entry<String, String> entry : activity.iconAliases.entrySet()) {
                                        String otherAlias = entry.getValue();
                                        if (!Intrinsics.areEqual(otherAlias, alias)) {
                                            pm.setComponentEnabledSetting(new ComponentName(pkg, pkg + otherAlias),
                                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                                        }
                                    }
                                    result.success(Boolean.TRUE);
                                    return;
                                } catch (Exception e) {
                                    // Any failure while toggling components is reported as success
                                    // false rather than as an error, so callers have to check the
                                    // boolean.
                                    result.success(Boolean.FALSE);
                                    return;
                                }
                            }
                        } else if (methodName.equals("getSigningCerts")) {
                            // A missing nonce is treated as the empty string, which still feeds
                            // the digest below.
                            String nonce = call.argument("nonce");
                            if (nonce == null) {
                                nonce = "";
                            }
                            Intrinsics.checkNotNullParameter(activity, "ctx");
                            HashMap hashMap = new HashMap();
                            hashMap.put("packageName", activity.getPackageName());
                            hashMap.put("androidSdk", Integer.valueOf(Build.VERSION.SDK_INT));
                            // Starts empty so that a failed package lookup yields no certificates,
                            // no version fields and a digest over the nonce alone.
                            List signers = CollectionsKt.emptyList();
                            PackageInfo pi = null;
                            try {
                                PackageManager pm = activity.getPackageManager();
                                String packageName = activity.getPackageName();
                                // API 28 and above use GET_SIGNING_CERTIFICATES and the long
                                // version code; older levels use GET_SIGNATURES and the int
                                // versionCode, widened to Long so the map value keeps one type.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                                } else {
                                    pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                                }
                                hashMap.put("versionName", pi.versionName != null ? pi.versionName : "");
                                hashMap.put("versionCode", Build.VERSION.SDK_INT >= 28 ? Long.valueOf(pi.getLongVersionCode()) : Long.valueOf(pi.versionCode));
                                // SigningCerts.of gives the list whose elements both loops below
                                // cast to byte arrays.
                                signers = SigningCerts.of(pi);
                            } catch (Exception e) {
                            }
                            // Any lookup failure above is swallowed, and the response still
                            // carries packageName and androidSdk. The list is presized to the
                            // signer count, or to 10 when signers is not a Collection.
                            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(signers, 10));
                            Iterator it = signers.iterator();
                            while (it.hasNext()) {
                                // NO_WRAP makes each certificate a single-line string.
                                arrayList.add(Base64.encodeToString((byte[]) it.next(), Base64.NO_WRAP));
                            }
                            // certs keeps the order of signers, which is also the order fed into
                            // the digest.
                            hashMap.put("certs", arrayList);
                            MessageDigest messageDigest;
                            try {
                                messageDigest = MessageDigest.getInstance("SHA-256");
                            } catch (NoSuchAlgorithmException e) {
                                // sneakyThrow rethrows the checked exception unchecked, so no
                                // response would be sent if SHA-256 were unavailable.
                                throw sneakyThrow(e);
                            }
                            // Digest input is the UTF-8 nonce followed by each certificate's raw
                            // bytes in list order, with no separators; for nonce "ab" and certs
                            // c1, c2 it is SHA-256 of "ab" then c1 then c2, so a changed nonce or
                            // certificate set changes the value.
                            byte[] bytes = nonce.getBytes(Charsets.UTF_8);
                            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                            messageDigest.update(bytes);
                            Iterator it2 = signers.iterator();
                            while (it2.hasNext()) {
                                messageDigest.update((byte[]) it2.next());
                            }
                            byte[] digest = messageDigest.digest();
                            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                            // Each digest byte is rendered by ByteFormatter and the results are
                            // concatenated with no separator, prefix or postfix; the limit of -1
                            // disables truncation, so the "..." marker never appears.
                            hashMap.put("hmac", ArraysKt.joinToString(digest, "", "", "", -1, "...", new ByteFormatter()));
                            result.success(hashMap);
                            return;
                        }
                    } else if (methodName.equals("getChannelCode")) {
                        // Reads this app's own installed APK from sourceDir; any failure, or no
                        // matching entry, answers success with null rather than an error.
                        String source = activity.getApplicationInfo().sourceDir;
                        Intrinsics.checkNotNullExpressionValue(source, "sourceDir");
                        String channelCode = null;
                        try {
                            RandomAccessFile apk = new RandomAccessFile(source, "r");
                            String channel = null;
                            try {
                                // Find the channel entry inside the APK signing block.
                                search:
                                {
                                    long fileLength = apk.length();
                                    // A file shorter than 32 bytes gives no channel, and nothing
                                    // is read from it.
                                    if (fileLength < 32) {
                                        break search;
                                    }
                                    // Reads at most the final 65557 bytes, or the whole file when
                                    // it is shorter, so the backward scan needs one read.
                                    byte[] data = new byte[(int) Math.min(fileLength, 65557L)];
                                    apk.seek(fileLength - data.length);
                                    apk.readFully(data);
                                    // The scan walks backward one byte at a time until the four
                                    // bytes there, read little-endian, equal the constant.
                                    // Starting 22 bytes before the end keeps the later read at
                                    // eocd + 16 inside the buffer. With no match eocd goes
                                    // negative and the search ends.
                                    int eocd = data.length - 22;
                                    while (eocd >= 0 && ApkZipUtils.readIntLe(data, eocd) != 101010256) {
                                        eocd--;
                                    }
                                    if (eocd < 0) {
                                        break search;
                                    }
                                    // Four bytes at record offset 16 give the central directory
                                    // start, masked to an unsigned value; e.g. bytes FF FF FF FF
                                    // read as int -1 but become 4294967295 and then fail the
                                    // fileLength check.
                                    int cdOffset = eocd + 16;
                                    long cdStart = ApkZipUtils.readIntLe(data, cdOffset) & 4294967295L;
                                    if (cdStart < 32 || cdStart > fileLength) {
                                        break search;
                                    }
                                    // The 24 bytes right before the central directory hold an
                                    // 8-byte little-endian size followed by the 16-byte magic,
                                    // which has to match exactly.
                                    byte[] footer = new byte[24];
                                    apk.seek(cdStart - 24);
                                    apk.readFully(footer);
                                    byte[] magic = ApkZipUtils.sigBlockMagic;
                                    // The magic has to fit after the 8-byte size in the 24-byte
                                    // footer; with the 16-byte constant this check always passes.
                                    if (magic.length + 8 > 24) {
                                        break search;
                                    }
                                    for (int k = 0; k < magic.length; k++) {
                                        if (footer[8 + k] != magic[k]) {
                                            break search;
                                        }
                                    }
                                    long blockSize = ApkZipUtils.readLongLe(footer, 0);
                                    // blockSize excludes the leading 8-byte size field, hence the
                                    // extra 8; e.g. cdStart 1000 and blockSize 200 give blockStart
                                    // 792 and total 208.
                                    long blockStart = (cdStart - blockSize) - 8;
                                    if (blockStart < 0 || blockStart + 8 > fileLength) {
                                        break search;
                                    }
                                    int total = (int) (cdStart - blockStart);
                                    byte[] block = new byte[total];
                                    apk.seek(blockStart);
                                    apk.readFully(block);
                                    // The leading size field has to repeat the footer's size, or
                                    // the block is rejected.
                                    if (ApkZipUtils.readLongLe(block, 0) != blockSize) {
                                        break search;
                                    }
                                    // Id-value entries lie between the leading size field at
                                    // offset 8 and the 24-byte footer; with total 208 they span
                                    // offsets 8 to 184.
                                    int entriesEnd = total - 24;
                                    int pos = 8;
                                    while (pos + 8 <= entriesEnd) {
                                        // Each entry starts with an 8-byte little-endian length
                                        // covering the 4-byte id plus the value. A length under 4
                                        // cannot hold an id, and an entry reaching past the block
                                        // ends the search.
                                        int entryLen = (int) ApkZipUtils.readLongLe(block, pos);
                                        if (entryLen < 4) {
                                            break search;
                                        }
                                        int entryId = pos + 8;
                                        int next = entryId + entryLen;
                                        if (next > total) {
                                            break search;
                                        } else if (ApkZipUtils.readIntLe(block, entryId) != 1397121896) {
                                            // A non-matching id skips to the next entry; running
                                            // out of entries leaves channel null.
                                            pos = next;
                                        } else {
                                            // The value starts 12 bytes into the entry, after the
                                            // length and id, and runs to the entry's end; e.g. an
                                            // entry at pos 8 with length 10 yields bytes 20 up to
                                            // 26, six bytes of value.
                                            byte[] value = ArraysKt.copyOfRange(block, pos + 12, next);
                                            String text = new String(value, Charsets.UTF_8);
                                            int end = text.length() - 1;
                                            int start = 0;
                                            boolean startFound = false;
                                            // Trims leading, then trailing characters that are
                                            // Java whitespace or Unicode space characters; an
                                            // all-space value moves start past end and yields an
                                            // empty string.
                                            while (start <= end) {
                                                char ch = text.charAt(!startFound ? start : end);
                                                boolean isSpace = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
                                                if (startFound) {
                                                    if (!isSpace) {
                                                        break;
                                                    }
                                                    end--;
                                                } else if (isSpace) {
                                                    start++;
                                                } else {
                                                    startFound = true;
                                                }
                                            }
                                            String trimmed = text.subSequence(start, end + 1).toString();
                                            // A value that is empty after trimming counts as no
                                            // channel.
                                            channel = trimmed.length() > 0 ? trimmed : null;
                                            break search;
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                // closeFinally closes the file while keeping the original
                                // throwable, which is then rethrown; the normal path closes the
                                // file just below.
                                CloseableKt.closeFinally(apk, t);
                                throw t;
                            }
                            CloseableKt.closeFinally(apk, null);
                            channelCode = channel;
                        } catch (Exception e) {
                        }
                        // Null is sent both when the APK has no channel entry and when reading
                        // failed, so the caller cannot tell these apart.
                        result.success(channelCode);
                        return;
                    }
                }
                // Unknown names on this channel, or a null method name, get notImplemented.
                result.notImplemented();
                return;
        }
    }

    /**
     * Lets a checked exception escape unchecked: T is inferred as RuntimeException at the call
     * site, and the declared return type lets callers write throw sneakyThrow(e) so the compiler
     * sees the branch end. It never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
