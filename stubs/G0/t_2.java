// Stand-in for the Kotlin standard library's mapOf under its shrunk name; hands on to
// kotlin-stdlib, which keeps the pairs' order.
package G0;

import F0.d_2;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class t_2 {
    @SuppressWarnings("unchecked")
    public static Map<Object, Object> R(d_2... pairs) {
        Pair<Object, Object>[] kotlinPairs = new Pair[pairs.length];
        for (int k = 0; k < pairs.length; k++) {
            kotlinPairs[k] = pairs[k].pair;
        }
        return MapsKt.mapOf(kotlinPairs);
    }
}
