// Stand-in for the Kotlin standard library's closeFinally under its shrunk name; hands on to
// kotlin-stdlib.
package a;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class a_2 {
    public static void g(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
