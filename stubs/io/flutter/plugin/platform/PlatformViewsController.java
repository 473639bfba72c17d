// Stand-in for Flutter's PlatformViewsController and its registry: keeps per view type the
// factory the app registered, for the Dart side's part to create views with.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    public final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public PlatformViewsController getRegistry() {
        return this;
    }

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        // Replaces an existing factory; Flutter keeps the first.
        return factories.put(viewTypeId, factory) == null;
    }
}
