// Stand-in for the RTC SDK's engine implementation: it records what the app binds (the local
// canvas, a remote canvas per uid, whether preview started) and answers a join through the
// event listener the app registered. The notify listener is kept so that the server's part
// (a remote user, a remote track) can be played by calling it.
package com.alivc.rtc;

import android.content.Context;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class AliRtcEngineImpl extends AliRtcEngine {
    public AliRtcEngineEventListener eventListener;
    public AliRtcEngineNotify engineNotify;
    public AliRtcVideoCanvas localCanvas;
    public boolean previewStarted;
    public final Map<String, AliRtcVideoCanvas> remoteCanvases = new HashMap<>();

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        engineNotify = notify;
    }

    /** Joins with 0 for a non-empty channel and user, else a non-zero code. */
    public int joinChannel(String token, String channelId, String userId) {
        boolean ok = channelId != null && !channelId.isEmpty() && userId != null && !userId.isEmpty();
        int code = ok ? 0 : -1;
        if (eventListener != null) {
            eventListener.onJoinChannelResult(code, channelId, userId, 0);
        }
        return code;
    }

    public SurfaceView createRenderSurfaceView(Context context) {
        return new SurfaceView(context);
    }

    public int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
        return 0;
    }

    public int startPreview() {
        previewStarted = true;
        return 0;
    }

    public int stopPreview() {
        previewStarted = false;
        return 0;
    }

    public int setRemoteViewConfig(AliRtcVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        remoteCanvases.put(uid, canvas);
        return 0;
    }
}
