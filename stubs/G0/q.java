// Stand-in for the Kotlin standard library's empty list under its shrunk name; hands on to
// kotlin-stdlib.
package G0;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class q {
    public static final List<Object> a = CollectionsKt.emptyList();
}
