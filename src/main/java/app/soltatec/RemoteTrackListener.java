package app.soltatec;

import G0.t_2;
import F0.d_2;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineNotify;

public final class RemoteTrackListener extends AliRtcEngineNotify {
    @Override
    public final void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audio, AliRtcEngine.AliRtcVideoTrack video) {
        // Video counts as available for any track other than none, and the audio track is ignored.
        boolean hasVideo = (video == null || video == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) ? false : true;
        // A null uid is sent as an empty string.
        RtcEvents.sendEvent(t_2.R(new d_2("event", "remoteTrack"), new d_2("uid", uid != null ? uid : ""), new d_2("video", Boolean.valueOf(hasVideo))));
    }

    @Override
    public final void onRemoteUserOnLineNotify(String uid, int timestamp) {
        RtcEvents.sendEvent(t_2.R(new d_2("event", "remoteOnline"), new d_2("uid", uid != null ? uid : "")));
    }
}
