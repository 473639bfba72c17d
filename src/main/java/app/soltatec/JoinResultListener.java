package app.soltatec;

import G0.t_2;
import F0.d_2;

import com.alivc.rtc.AliRtcEngineEventListener;

public final class JoinResultListener extends AliRtcEngineEventListener {
    @Override
    public final void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
        // Only the result code is forwarded; channel, user ID and elapsed are dropped.
        RtcEvents.sendEvent(t_2.R(new d_2("event", "joinResult"), new d_2("code", Integer.valueOf(result))));
    }
}
