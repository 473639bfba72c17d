/*
 * Connects the Flutter event stream to RtcEvents: listening stores the sink that sendEvent posts
 * to, and cancelling clears it so later events are dropped.
 */
package app.soltatec;

import io.flutter.plugin.common.EventChannel;

public final class EventStreamHandler implements EventChannel.StreamHandler {
    @Override
    public final void onCancel(Object arguments) {
        RtcEvents.eventSink = null;
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink sink) {
        RtcEvents.eventSink = sink;
    }
}
