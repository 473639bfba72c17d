/*
 * Serves the rtc method channel: a join call passes its token, channel and userId arguments to the
 * shared engine in RtcEvents and answers with the engine's integer code; any other method is
 * rejected.
 */
package app.soltatec;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public final class RtcJoinHandler implements MethodChannel.MethodCallHandler {
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        // Rejected names return before the engine is touched.
        if (!"join".equals(call.method)) {
            result.notImplemented();
            return;
        }
        // The engine reports the outcome as the joinResult event and returns the same code.
        result.success(Integer.valueOf(RtcEvents.engine.joinChannel(call.argument("token"),
                call.argument("channel"), call.argument("userId"))));
    }
}
