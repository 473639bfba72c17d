// Stand-in for Flutter's EventChannel: registering a stream handler stores it in the messenger;
// the Dart side's part listens and cancels through it with its own EventSink.
package io.flutter.plugin.common;

public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.streamHandlers.put(name, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    /**
     * Flutter's EventSink also declares error and endOfStream; this has only success.
     */
    public interface EventSink {
        void success(Object event);
    }
}
