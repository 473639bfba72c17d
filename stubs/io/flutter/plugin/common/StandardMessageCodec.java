// Stand-in for Flutter's StandardMessageCodec: creation args reach factories unencoded here.
package io.flutter.plugin.common;

/**
 * Has no encode or decode methods, unlike Flutter's codec.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
