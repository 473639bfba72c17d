/*
 * Carries one event map to one sink as a Runnable, so the delivery can be queued on the main
 * thread; run passes the same map object, unchanged, to success.
 */
package app.soltatec;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

/**
 * Posted by RtcEvents.sendEvent to the main thread: hands the event map to the sink.
 */
public final class EventRunnable implements Runnable {
    public final EventChannel.EventSink sink;
    public final Map event;

    public EventRunnable(EventChannel.EventSink sink, Map event) {
        this.sink = sink;
        this.event = event;
    }

    @Override
    public final void run() {
        this.sink.success(this.event);
    }
}
