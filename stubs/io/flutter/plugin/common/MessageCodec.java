// Stand-in for Flutter's MessageCodec: no member of it is called here.
package io.flutter.plugin.common;

/**
 * Flutter's declares encodeMessage and decodeMessage.
 */
public interface MessageCodec<T> {
}
