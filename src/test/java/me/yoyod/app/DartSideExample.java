/*
 * Builds MainActivity under Robolectric, subscribes a printing sink to rtc_events, then calls each
 * registered handler once through the stub messenger's maps and creates a local and a remote
 * rtc_video view, printing every answer and view. Nothing is asserted. The closing loop lets
 * answers and events queued on the main thread come out before the test ends.
 */
package me.yoyod.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, not part of the test run: launches MainActivity and plays the Dart side,
 * sending each channel's methods once and printing every answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DartSideExample {
    /**
     * Set at the start of run; send depends on it.
     */
    private FlutterEngine engine;

    /**
     * Calls the handler the stub messenger holds for channel, with args as the call's arguments,
     * and prints each answer behind a prefix such as "app_info.setIcon -> ". The handler runs on
     * this thread, so synchronous answers print at once and asynchronous ones only when the main
     * looper runs.
     */
    private void send(String channel, String method, Map<String, Object> args) {
        String call = channel + "." + method + " -> ";
        engine.getDartExecutor().methodHandlers.get(channel).onMethodCall(new MethodCall(method, args),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        System.out.println(call + result);
                    }

                    public void error(String code, String message, Object details) {
                        System.out.println(call + "error " + code + ": " + message);
                    }

                    public void notImplemented() {
                        System.out.println(call + "notImplemented");
                    }
                });
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = activity.getFlutterEngine();
        // Listening comes first so that the joinResult event posted by the later join is printed
        // too.
        engine.getDartExecutor().streamHandlers.get("rtc_events")
                .onListen(null, event -> System.out.println("rtc_events <- " + event));
        // An empty file, so install is given a path that exists.
        File apk = new File(activity.getCacheDir(), "update.apk");
        apk.createNewFile();
        send("apk_install", "install", Map.of("path", apk.getPath()));
        send("apk_install", "canInstall", null);
        send("apk_install", "openInstallSettings", null);
        // Switches the launcher icon to the alt alias as a side effect.
        send("app_info", "setIcon", Map.of("icon", "alt"));
        send("app_info", "getSigningCerts", Map.of("nonce", "abc"));
        send("app_info", "getChannelCode", null);
        // The stub engine answers 0 for these non-empty names; the joinResult event prints later,
        // from the loop.
        send("rtc", "join", Map.of("token", "token", "channel", "room1", "userId", "user1"));
        PlatformViewFactory views = engine.getPlatformViewsController().getRegistry().factories.get("rtc_video");
        // A local view and a remote one for user2; each line prints the view object itself.
        System.out.println("rtc_video local -> " + views.create(activity, 1, Map.of("kind", "local")).getView());
        System.out.println("rtc_video remote -> " + views.create(activity, 2, Map.of("kind", "remote", "uid", "user2")).getView());
        // About half a second in all, 50 rounds of 10 ms, running main-looper work each round so
        // install's answer from its checking thread and the posted rtc events print before run
        // returns.
        for (int k = 0; k < 50; k++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
