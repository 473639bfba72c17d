/*
 * Starts a fresh MainActivity under Robolectric before each test and plays the Dart side by
 * calling the handlers that configureFlutterEngine left in the stub messenger's maps. It then
 * checks the answers, the intents the activity started, the icon aliases' component states, the
 * events a list-backed sink received and what the stub RTC engine recorded. Package signatures and
 * a test APK's archive info are set through Robolectric's package-manager shadow, and the channel
 * tests write an APK-shaped file and point the app's sourceDir at it. Posted answers and events
 * only reach a test after the main looper is idled.
 */
package me.yoyod.app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.content.FileProvider;

import app.holder.ComponentHolder;
import app.holder.Settings;
import app.soltatec.RtcEvents;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the Dart side against MainActivity as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * All three are reassigned in start; RtcEvents.engine, which is static, is replaced then too
     * because configureFlutterEngine runs again, which undoes the null set in
     * rtcVideoViewsBindToEngine.
     */
    private MainActivity activity;
    private FlutterEngine engine;
    private PackageManager pm;

    /** The Dart side's Result: counts the answers and keeps the last. */
    static final class Answer implements MethodChannel.Result {
        /**
         * count counts every answer of any kind, so call can insist on exactly one; error keeps
         * only the code, not the message or details.
         */
        Object value;
        String error;
        boolean notImplemented;
        int count;

        public void success(Object result) {
            value = result;
            count++;
        }

        public void error(String code, String message, Object details) {
            error = code;
            count++;
        }

        public void notImplemented() {
            notImplemented = true;
            count++;
        }
    }

    @Before
    public void start() throws Exception {
        // FileProvider caches each authority's roots statically, while each test has its own cache dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup drives the activity through creation, so the stub FlutterActivity has already run
        // configureFlutterEngine and every channel handler is in place when a test starts.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
        pm = activity.getPackageManager();
    }

    private Answer call(String channel, String method, Object args) throws Exception {
        Answer answer = new Answer();
        // The handler is called directly on this thread; methods that answer synchronously set
        // count before the wait below begins.
        engine.getDartExecutor().methodHandlers.get(channel).onMethodCall(new MethodCall(method, args), answer);
        // install answers from the UI thread after its own thread has checked the signature.
        for (int k = 0; answer.count == 0 && k < 500; k++) {
            // Up to 500 rounds of 10 ms, about five seconds, each running whatever the checking
            // thread has posted to the main looper by then.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails both when no answer came in time and when a handler answered more than once before
        // returning.
        assertEquals(1, answer.count);
        return answer;
    }

    /**
     * Replaces info's signing info with one whose shadow reports the given certificates, each the
     * UTF-8 bytes of its string, so "cert-a" becomes a 6-byte certificate; the same info is
     * returned so it can be passed on inline.
     */
    private static PackageInfo signed(PackageInfo info, String... certs) {
        Signature[] signatures = new Signature[certs.length];
        for (int k = 0; k < certs.length; k++) {
            signatures[k] = new Signature(certs[k].getBytes(UTF_8));
        }
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(signatures);
        return info;
    }

    /**
     * The shadow's own PackageInfo for this app, so fields set on it change what later package
     * lookups return.
     */
    private PackageInfo appInfo() {
        return shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName());
    }

    /**
     * Creates an empty update.apk in dir and registers archive info for its path, signed with
     * apkCert or left unsigned; a non-null appCert also re-signs the installed app. The archive
     * info comes from the shadow, not from the empty file. For ("cert-a", "cert-b") both lists
     * hold one entry with different bytes, which install reports as BAD_SIGNATURE.
     */
    private String apk(File dir, String appCert, String apkCert) throws Exception {
        File file = new File(dir, "update.apk");
        new FileOutputStream(file).close();
        if (appCert != null) {
            signed(appInfo(), appCert);
        }
        PackageInfo archive = new PackageInfo();
        shadowOf(pm).setPackageArchiveInfo(file.getPath(), apkCert != null ? signed(archive, apkCert) : archive);
        return file.getPath();
    }

    @Test
    public void unknownMethodsAnswerNotImplemented() throws Exception {
        // Each of the three method channels rejects a name it does not serve with notImplemented
        // rather than an error.
        assertTrue(call("apk_install", "nope", null).notImplemented);
        assertTrue(call("app_info", "nope", null).notImplemented);
        assertTrue(call("rtc", "nope", null).notImplemented);
    }

    @Test
    public void installStartsInstallerForMatchingApk() throws Exception {
        // The cache directory lies under the file provider's roots, so a content URI can be made
        // for the file; compare the files-dir case in installReportsEachFailure.
        String path = apk(activity.getCacheDir(), "cert-a", "cert-a");
        assertEquals(Boolean.TRUE, call("apk_install", "install", Map.of("path", path)).value);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("me.yoyod.app.fileprovider", intent.getData().getAuthority());
        // The flags must be exactly these two: read permission on the content URI for the
        // installer, and a new task.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void installReportsEachFailure() throws Exception {
        // With null arguments the stub's argument lookup gives null, which is reported like an
        // empty path.
        assertEquals("NO_PATH", call("apk_install", "install", null).error);
        assertEquals("NO_PATH", call("apk_install", "install", Map.of("path", "")).error);
        // A path that names no file fails before any signature check.
        assertEquals("NO_FILE", call("apk_install", "install", Map.of("path", "/no/such.apk")).error);
        String otherSigner = apk(activity.getCacheDir(), "cert-a", "cert-b");
        assertEquals("BAD_SIGNATURE", call("apk_install", "install", Map.of("path", otherSigner)).error);
        // Neither signed: equal empty lists are still no match.
        appInfo().signingInfo = null;
        String unsigned = apk(activity.getCacheDir(), null, null);
        assertEquals("BAD_SIGNATURE", call("apk_install", "install", Map.of("path", unsigned)).error);
        // Signatures match here, so this reaches the install step; a file in the files dir lies
        // outside the provider's roots and comes back as INSTALL_FAIL.
        String outsideProvider = apk(activity.getFilesDir(), "cert-a", "cert-a");
        assertEquals("INSTALL_FAIL", call("apk_install", "install", Map.of("path", outsideProvider)).error);
        // None of the failures above may have started the installer.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void canInstallAnswersThePackageManager() throws Exception {
        // The answer follows the shadow's setting both ways, so it is read on each call.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        assertEquals(Boolean.TRUE, call("apk_install", "canInstall", null).value);
        shadowOf(pm).setCanRequestPackageInstalls(false);
        assertEquals(Boolean.FALSE, call("apk_install", "canInstall", null).value);
    }

    @Test
    public void openInstallSettingsStartsUnknownSourcesScreen() throws Exception {
        assertEquals(Boolean.TRUE, call("apk_install", "openInstallSettings", null).value);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The settings screen for unknown sources, opened for this package through a package: URI.
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.getAction());
        assertEquals("package:me.yoyod.app", intent.getDataString());
    }

    private int state(String alias) {
        // Appends the alias suffix to the package name, so ".AltIcon" checks the component
        // me.yoyod.app.AltIcon, the names MainActivity's iconAliases map to.
        return pm.getComponentEnabledSetting(new ComponentName(activity, "me.yoyod.app" + alias));
    }

    @Test
    public void setIconSwitchesAliasesAndFallsBackToDefault() throws Exception {
        assertEquals(Boolean.TRUE, call("app_info", "setIcon", Map.of("icon", "alt")).value);
        // Choosing alt enables its alias and explicitly disables the default one instead of
        // leaving it in its default state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(".AltIcon"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(".DefaultIcon"));
        // A name missing from iconAliases still answers TRUE and switches back to the default
        // alias.
        assertEquals(Boolean.TRUE, call("app_info", "setIcon", Map.of("icon", "unknown")).value);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(".DefaultIcon"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(".AltIcon"));
    }

    @Test
    public void getSigningCertsDigestsNonceAndCerts() throws Exception {
        // Without arguments or signing info, certs is an empty list and a digest still comes back.
        Map<?, ?> none = (Map<?, ?>) call("app_info", "getSigningCerts", null).value;
        assertEquals(List.of(), none.get("certs"));
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", none.get("hmac"));

        // Two signers: both certs, in order, in the list and the digest.
        signed(appInfo(), "cert-a", "cert-b");
        Map<?, ?> info = (Map<?, ?>) call("app_info", "getSigningCerts", Map.of("nonce", "n1")).value;
        assertEquals("me.yoyod.app", info.get("packageName"));
        assertEquals(35, info.get("androidSdk"));
        // Only the presence of the version keys is checked, not their values.
        assertTrue(info.containsKey("versionName") && info.containsKey("versionCode"));
        byte[] certA = "cert-a".getBytes(UTF_8);
        byte[] certB = "cert-b".getBytes(UTF_8);
        // Each certificate is Base64 without line breaks, in signer order.
        assertEquals(List.of(Base64.encodeToString(certA, Base64.NO_WRAP), Base64.encodeToString(certB, Base64.NO_WRAP)),
                info.get("certs"));
        // The expected hmac value is one SHA-256 over the nonce's UTF-8 bytes and then each
        // certificate in order, written as lower-case hex.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update("n1".getBytes(UTF_8));
        digest.update(certA);
        assertEquals(HexFormat.of().formatHex(digest.digest(certB)), info.get("hmac"));
    }

    /** An APK-shaped file: 32 bytes, a signing block with another entry and the channel entry, an EOCD. */
    private Object channelOf(String channel, String magic, long sizeDelta) throws Exception {
        byte[] value = channel.getBytes(UTF_8);
        // Bytes after the leading size field: 12 for the first entry (8-byte length, 4-byte id),
        // 12 plus the value for the channel entry, and 24 for the trailing size and 16-byte magic;
        // for "store7" that is 12 + 12 + 6 + 24 = 54.
        long blockSize = 12 + 12 + value.length + 24;
        // 32 bytes of padding, the 8-byte leading size, the block and a 22-byte EOCD: 116 bytes
        // for "store7", little-endian as in ZIP and the signing block.
        ByteBuffer buf = ByteBuffer.allocate((int) (32 + 8 + blockSize + 22)).order(ByteOrder.LITTLE_ENDIAN);
        buf.position(32);
        // The leading size is off by sizeDelta, so a non-zero delta makes it disagree with the
        // trailing size; the first entry's length of 4 covers only its id, so a reader must skip
        // it by length to reach the channel entry.
        buf.putLong(blockSize + sizeDelta).putLong(4).putInt(0x1234);
        // The channel entry's length counts its 4-byte id plus the value.
        buf.putLong(4 + value.length).putInt(0x53466368).put(value);
        buf.putLong(blockSize).put(magic.getBytes(UTF_8));
        // The block ends where the central directory is said to start; with no central directory
        // entries the EOCD sits there, at offset 94 for "store7".
        int centralDirectory = buf.position();
        // Writes the EOCD signature and skips to offset 16 of the EOCD, where ZIP keeps the
        // central directory's start offset; the bytes between stay zero.
        buf.putInt(0x06054b50).position(centralDirectory + 16);
        buf.putInt(centralDirectory);
        return channelAt(buf.array());
    }

    /**
     * Writes bytes as base.apk in the cache dir, or leaves whatever file is there when bytes is
     * null, and points the app's sourceDir at it, where getChannelCode is expected to find the
     * installed APK.
     */
    private Object channelAt(byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), "base.apk");
        if (bytes != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        }
        activity.getApplicationInfo().sourceDir = file.getPath();
        return call("app_info", "getChannelCode", null).value;
    }

    @Test
    public void getChannelCodeReadsSigningBlockEntry() throws Exception {
        // Leading and trailing whitespace, here two spaces before and a space and newline after,
        // is trimmed from the entry's value.
        assertEquals("store7", channelOf("  store7 \n", "APK Sig Block 42", 0));
    }

    @Test
    public void getChannelCodeAnswersNullForMalformedOrMissingApk() throws Exception {
        // A wrong magic, a leading size one larger than the trailing size, and a value that is
        // blank after trimming each give null.
        assertNull(channelOf("store7", "APK Sig Block 41", 0));
        assertNull(channelOf("store7", "APK Sig Block 42", 1));
        assertNull(channelOf("   ", "APK Sig Block 42", 0));
        // 64 zero bytes hold no EOCD signature.
        assertNull(channelAt(new byte[64]));
        // Removing the file makes the null call below read a missing APK rather than the 64 bytes
        // just written.
        new File(activity.getCacheDir(), "base.apk").delete();
        assertNull(channelAt(null));
    }

    private List<Object> listen() {
        List<Object> events = new ArrayList<>();
        // A list-backed sink; it receives events only when the main looper runs the posted
        // EventRunnables, which is why the tests idle before asserting.
        EventChannel.EventSink sink = events::add;
        engine.getDartExecutor().streamHandlers.get("rtc_events").onListen(null, sink);
        return events;
    }

    @Test
    public void joinAnswersCodeAndPostsJoinResult() throws Exception {
        List<Object> events = listen();
        // The join answer comes at once with the engine's code, while the joinResult event is only
        // posted, so the list is still empty here.
        assertEquals(0, call("rtc", "join", Map.of("token", "t", "channel", "room", "userId", "u1")).value);
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Map.of("event", "joinResult", "code", 0)), events);
        // An empty channel makes the stub engine fail; the event carries whatever code the call
        // returned.
        Object failed = call("rtc", "join", Map.of("token", "t", "channel", "", "userId", "u1")).value;
        assertFalse(failed.equals(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of("event", "joinResult", "code", failed), events.get(1));
    }

    @Test
    public void remoteEventsArriveOnMainThreadUntilCancel() {
        List<Object> events = listen();
        // The server's side is played by calling the notify listener MainActivity registered,
        // straight from the test thread.
        RtcEvents.engine.engineNotify.onRemoteUserOnLineNotify("u2", 0);
        RtcEvents.engine.engineNotify.onRemoteTrackAvailableNotify("u2", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic,
                AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        // A null uid becomes an empty string in the event, and video is true only for the camera
        // track.
        RtcEvents.engine.engineNotify.onRemoteTrackAvailableNotify(null, null, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Map.of("event", "remoteOnline", "uid", "u2"),
                Map.of("event", "remoteTrack", "uid", "u2", "video", true),
                Map.of("event", "remoteTrack", "uid", "", "video", false)), events);
        // After cancel the sink is dropped: the later online notice adds nothing even after an
        // idle.
        engine.getDartExecutor().streamHandlers.get("rtc_events").onCancel(null);
        RtcEvents.engine.engineNotify.onRemoteUserOnLineNotify("u3", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.size());
    }

    @Test
    public void rtcVideoViewsBindToEngine() {
        // The factory registered under rtc_video in configureFlutterEngine.
        PlatformViewFactory factory = engine.getPlatformViewsController().factories.get("rtc_video");
        AliRtcEngineImpl rtc = RtcEvents.engine;
        // A local view is a SurfaceView bound as the engine's local canvas, and creating it starts
        // the preview.
        PlatformView localView = factory.create(activity, 1, Map.of("kind", "local"));
        View local = localView.getView();
        assertTrue(local instanceof SurfaceView);
        assertSame(local, rtc.localCanvas.view);
        assertTrue(rtc.previewStarted);
        PlatformView remoteView = factory.create(activity, 2, Map.of("kind", "remote", "uid", "u2"));
        View remote = remoteView.getView();
        assertSame(remote, rtc.remoteCanvases.get("u2").view);
        // Disposing unbinds: the local canvas is cleared, the preview stopped and the remote uid's
        // canvas removed.
        localView.dispose();
        remoteView.dispose();
        assertNull(rtc.localCanvas);
        assertFalse(rtc.previewStarted);
        assertNull(rtc.remoteCanvases.get("u2"));
        // Arguments that are not a map bind a remote view under the empty uid.
        assertSame(factory.create(activity, 3, "u9").getView(), rtc.remoteCanvases.get("").view);
        // With no engine the factory still returns a view, but not a render surface; this null
        // lasts only until the next test's start.
        RtcEvents.engine = null;
        assertFalse(factory.create(activity, 4, Map.of("kind", "local")).getView() instanceof SurfaceView);
    }

    @Test
    public void componentHolderKeepsSettingsAndOwnPlaceholder() {
        Settings settings = new Settings() {};
        ComponentHolder holder = new ComponentHolder(settings);
        // The holder keeps the very Settings instance it was built with and creates a placeholder
        // of its own.
        assertSame(settings, holder.settings);
        assertNotNull(holder.placeholder);
    }
}
