// Stand-in for PlatformView's default methods under their shrunk name: each does nothing.
package io.flutter.plugin.platform;

import android.view.View;

public final class c_2 {
    public static void a(PlatformView platformView, View flutterView) {
    }

    public static void b(PlatformView platformView) {
    }

    public static void c(PlatformView platformView) {
    }

    public static void d(PlatformView platformView) {
    }
}
