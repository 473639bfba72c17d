/*
 * Turns two RTC engine notifications into Flutter events through RtcEvents.sendEvent: remote track
 * availability and remote users coming online. Each event is keyed by uid, with a null uid
 * replaced by an empty string.
 */
package app.soltatec;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineNotify;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class RemoteTrackListener extends AliRtcEngineNotify {
    @Override
    public final void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audio, AliRtcEngine.AliRtcVideoTrack video) {
        // A null track or AliRtcVideoTrackNo counts as no video; any other video track value
        // reports true.
        boolean hasVideo = video != null && video != AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo;
        RtcEvents.sendEvent(MapsKt.mapOf(new Pair<>("event", "remoteTrack"), new Pair<>("uid", uid != null ? uid : ""), new Pair<>("video", Boolean.valueOf(hasVideo))));
    }

    @Override
    public final void onRemoteUserOnLineNotify(String uid, int timestamp) {
        RtcEvents.sendEvent(MapsKt.mapOf(new Pair<>("event", "remoteOnline"), new Pair<>("uid", uid != null ? uid : "")));
    }
}
