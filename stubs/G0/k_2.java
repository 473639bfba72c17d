// Stand-in for the Kotlin standard library's collectionSizeOrDefault under its shrunk name;
// hands on to kotlin-stdlib.
package G0;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    public static int S(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
