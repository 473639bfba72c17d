// Stand-in for Flutter's PlatformView; c_2 holds its default methods.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void onFlutterViewAttached(View flutterView);

    void onFlutterViewDetached();

    void onInputConnectionLocked();

    void onInputConnectionUnlocked();

    void dispose();
}
