/*
 * Forwards the RTC join-channel result code to Flutter as a joinResult event; the channel, user id
 * and elapsed time are not sent.
 */
package app.soltatec;

import com.alivc.rtc.AliRtcEngineEventListener;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class JoinResultListener extends AliRtcEngineEventListener {
    @Override
    public final void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
        RtcEvents.sendEvent(MapsKt.mapOf(new Pair<>("event", "joinResult"), new Pair<>("code", Integer.valueOf(result))));
    }
}
