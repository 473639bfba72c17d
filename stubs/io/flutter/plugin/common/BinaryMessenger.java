// Stand-in for Flutter's BinaryMessenger: instead of passing bytes to Dart, it keeps per channel
// name the handler the app registered, so the Dart side's part can call it directly.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Flutter's BinaryMessenger is an interface, not this class.
 */
public class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
}
