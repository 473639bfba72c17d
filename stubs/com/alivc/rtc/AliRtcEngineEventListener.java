// Stand-in for the RTC SDK's event listener: the app overrides the callbacks it needs.
package com.alivc.rtc;

public abstract class AliRtcEngineEventListener {
    public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
    }
}
