// Stand-in for the RTC SDK's engine (it talks to a media server and a camera, neither of which
// is here): the nested types the app uses and getInstance, which gives an AliRtcEngineImpl.
package com.alivc.rtc;

import android.content.Context;
import android.view.SurfaceView;

public abstract class AliRtcEngine {
    public static AliRtcEngine getInstance(Context context) {
        return new AliRtcEngineImpl();
    }

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo, AliRtcAudioTrackMic
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo, AliRtcVideoTrackCamera
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto
    }

    public static class AliRtcVideoCanvas {
        public SurfaceView view;
        public AliRtcRenderMode renderMode;
    }
}
