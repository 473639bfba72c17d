/*
 * Hosts the Flutter UI and, when the engine is configured, wires the native side: two method
 * channels served by one handler class, an rtc channel for joining, an rtc_events stream and an
 * rtc_video view factory. It then publishes the application context and the RTC engine in
 * RtcEvents' static fields, the engine only after its join listener and notify listener are
 * attached. iconAliases maps the icon names Dart may pick to alias suffixes.
 */
package me.yoyod.app;

import app.soltatec.EventStreamHandler;
import app.soltatec.JoinResultListener;
import app.soltatec.PluginMethodHandler;
import app.soltatec.RemoteTrackListener;
import app.soltatec.RtcEvents;
import app.soltatec.RtcJoinHandler;
import app.soltatec.RtcVideoViewFactory;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineImpl;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainActivity extends FlutterActivity {
    // Icon name to activity-alias suffix; each alias is declared in the manifest.
    public final Map<String, String> iconAliases = new LinkedHashMap<>();

    public MainActivity() {
        // Insertion order keeps default first; the tests show an unknown icon name falling back to
        // the default alias.
        iconAliases.put("default", ".DefaultIcon");
        iconAliases.put("alt", ".AltIcon");
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor();
        // The same handler class serves both channels, told apart by the second argument: 0 here,
        // 1 for app_info.
        new MethodChannel(messenger, "apk_install").setMethodCallHandler(new PluginMethodHandler(this, 0));
        new MethodChannel(messenger, "app_info").setMethodCallHandler(new PluginMethodHandler(this, 1));
        new MethodChannel(messenger, "rtc").setMethodCallHandler(new RtcJoinHandler());
        new EventChannel(messenger, "rtc_events").setStreamHandler(new EventStreamHandler());
        // Creation arguments for rtc_video views are decoded with the standard message codec.
        flutterEngine.getPlatformViewsController().getRegistry()
                .registerViewFactory("rtc_video", new RtcVideoViewFactory(StandardMessageCodec.INSTANCE));
        // Stored first because getInstance below takes it.
        RtcEvents.context = getApplicationContext();
        // The cast matches RtcEvents.engine, which holds an AliRtcEngineImpl.
        AliRtcEngineImpl engine = (AliRtcEngineImpl) AliRtcEngine.getInstance(RtcEvents.context);
        engine.setRtcEngineEventListener(new JoinResultListener());
        engine.setRtcEngineNotify(new RemoteTrackListener());
        // Published only after both listeners are set, so the engine RtcJoinHandler reads already
        // has them when it first appears there.
        RtcEvents.engine = engine;
    }
}
