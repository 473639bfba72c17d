/*
 * Static helpers for parsing APK bytes: the signing block magic as 16 ASCII bytes, plus
 * little-endian integer reads used by the channel lookup in PluginMethodHandler.
 */
package app.soltatec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class ApkZipUtils {

    public static final byte[] sigBlockMagic;

    static {
        byte[] bytes = "APK Sig Block 42".getBytes(Charsets.US_ASCII);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        sigBlockMagic = bytes;
    }

    // Little-endian 32-bit read.
    public static int readIntLe(byte[] data, int offset) {
        // Each byte is masked with 255 to stop sign extension; e.g. bytes 01 02 00 00 give 513.
        return (data[offset] & 255) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255) << 16) | ((data[offset + 3] & 255) << 24);
    }

    // Little-endian 64-bit read.
    public static long readLongLe(byte[] data, int offset) {
        long value = 0;
        for (int k = 0; k < 8; k++) {
            value |= (data[offset + k] & 0xffL) << (k * 8);
        }
        return value;
    }
}
