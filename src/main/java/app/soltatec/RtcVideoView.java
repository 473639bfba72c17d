/*
 * Shows RTC video inside Flutter by building a render SurfaceView from the shared engine in
 * RtcEvents. It binds the surface either as the local camera preview or as a remote user's camera
 * track, and unbinds it on dispose. The creation map picks the mode with kind and the remote user
 * with uid. Without an engine, or when no surface is created, an empty plain View is shown and
 * dispose does nothing.
 */
package app.soltatec;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineImpl;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class RtcVideoView implements PlatformView {

    public final View view;

    /**
     * Decides the binding both here and in dispose: only "local" binds the camera preview, and
     * every other value binds a remote track.
     */
    private final String kind;

    /**
     * Remote user whose camera track is bound; empty when the args carry no String uid, and unused
     * for local views.
     */
    private final String uid;

    public RtcVideoView(Context context, Map map) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Non-String values for kind or uid are ignored and replaced by the defaults, as is a null
        // map.
        Object kindValue = map != null ? map.get("kind") : null;
        String kind = kindValue instanceof String ? (String) kindValue : null;
        if (kind == null) {
            kind = "remote";
        }
        Object uidValue = map != null ? map.get("uid") : null;
        String uid = uidValue instanceof String ? (String) uidValue : null;
        if (uid == null) {
            uid = "";
        }
        this.kind = kind;
        this.uid = uid;
        AliRtcEngineImpl aliRtcEngineImpl = RtcEvents.engine;
        // A null engine or a null surface leads to the plain View fallback below.
        SurfaceView surfaceView = aliRtcEngineImpl != null ? aliRtcEngineImpl.createRenderSurfaceView(context) : null;
        if (surfaceView != null) {
            if (kind.equals("local")) {
                AliRtcEngineImpl aliRtcEngineImpl2 = RtcEvents.engine;
                if (aliRtcEngineImpl2 != null) {
                    AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
                    aliRtcVideoCanvas.view = surfaceView;
                    aliRtcVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
                    aliRtcEngineImpl2.setLocalViewConfig(aliRtcVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    // The local canvas is bound to the camera track before the preview starts, and
                    // any Throwable from startPreview is swallowed so the view is still returned.
                    try {
                        aliRtcEngineImpl2.startPreview();
                    } catch (Throwable e) {
                    }
                }
            } else {
                AliRtcEngineImpl aliRtcEngineImpl3 = RtcEvents.engine;
                if (aliRtcEngineImpl3 != null) {
                    AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas2 = new AliRtcEngine.AliRtcVideoCanvas();
                    aliRtcVideoCanvas2.view = surfaceView;
                    aliRtcVideoCanvas2.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
                    // Binds the surface to the given uid's camera track; with no uid in the args
                    // the engine receives an empty string.
                    aliRtcEngineImpl3.setRemoteViewConfig(aliRtcVideoCanvas2, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                }
            }
            this.view = surfaceView;
            return;
        }
        // dispose sees that this fallback is not a SurfaceView and skips unbinding.
        this.view = new View(context);
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final void onFlutterViewAttached(View view) {
        // The attach, detach and input-connection hooks only run the interface defaults.
        PlatformView.super.onFlutterViewAttached(view);
    }

    @Override
    public final void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public final void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public final void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    @Override
    public final void dispose() {
        // Only a surface that was bound is unbound; a local one also stops the camera preview.
        AliRtcEngineImpl aliRtcEngineImpl = RtcEvents.engine;
        // Reads the engine at dispose time; if it has been set to null since creation, no unbind
        // happens.
        if (aliRtcEngineImpl == null || !(this.view instanceof SurfaceView)) {
            return;
        }
        if (this.kind.equals("local")) {
            // The preview is stopped before the local canvas is cleared with null.
            aliRtcEngineImpl.stopPreview();
            aliRtcEngineImpl.setLocalViewConfig(null, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        } else {
            // Passing a null canvas with the same uid clears that remote binding.
            aliRtcEngineImpl.setRemoteViewConfig(null, this.uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
    }
}
