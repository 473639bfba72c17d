/*
 * Formats a byte as two unsigned lower-case hex digits: masking with 255 turns -1 into 255,
 * printed ff, and 10 gives 0a.
 */
package app.soltatec;

import kotlin.jvm.functions.Function1;

/**
 * The transform getSigningCerts passes to joinToString: one byte as two lower-case hex digits.
 */
public final class ByteFormatter implements Function1<Byte, CharSequence> {
    @Override
    public final CharSequence invoke(Byte value) {
        return String.format("%02x", value & 255);
    }
}
