// Stand-in for the Kotlin standard library's byte array functions under their shrunk names;
// hands on to kotlin-stdlib.
package G0;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class h_2 {
    /** copyOfRange: the bytes of array from index from (inclusive) to to (exclusive). */
    public static byte[] R(int from, int to, byte[] array) {
        return ArraysKt.copyOfRange(array, from, to);
    }

    /** joinToString, with Kotlin's defaults where an argument is null. */
    public static String S(byte[] bytes, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Function1<? super Byte, ? extends CharSequence> transform, int mask) {
        return ArraysKt.joinToString(bytes, separator != null ? separator : ", ", prefix != null ? prefix : "",
                postfix != null ? postfix : "", -1, "...", transform);
    }
}
