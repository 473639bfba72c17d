/*
 * Builds one RtcVideoView for each Flutter platform view request.
 */
package app.soltatec;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class RtcVideoViewFactory extends PlatformViewFactory {
    public RtcVideoViewFactory(MessageCodec codec) {
        super(codec);
    }

    @Override
    public final PlatformView create(Context context, int viewId, Object args) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Creation args reach the view only when they decoded to a Map; otherwise null is passed
        // and the view falls back to a remote binding with an empty uid. The view id is not used.
        return new RtcVideoView(context, args instanceof Map ? (Map) args : null);
    }
}
