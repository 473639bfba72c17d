/*
 * Static state shared by the RTC classes: the engine used by video views, the Flutter event sink
 * set by the stream handler, and a context.
 */
package app.soltatec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alivc.rtc.AliRtcEngineImpl;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

public final class RtcEvents {

    /**
     * Read by RtcVideoView whenever a view is created or disposed; while it is null, views get no
     * video surface.
     */
    public static AliRtcEngineImpl engine;
    public static EventChannel.EventSink eventSink;
    public static Context context;

    // Delivers the event to the Flutter sink on the main thread.
    public static final void sendEvent(Map map) {
        // The sink is copied to a local first, so a cancel that nulls the field after the check
        // cannot null the reference posted; with no listener the event is dropped.
        EventChannel.EventSink sink = eventSink;
        if (sink != null) {
            new Handler(Looper.getMainLooper()).post(new EventRunnable(sink, map));
        }
    }
}
