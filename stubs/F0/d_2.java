// Stand-in for the Kotlin standard library's Pair under its shrunk name; holds a kotlin.Pair.
package F0;

import kotlin.Pair;

public final class d_2 {
    public final Pair<Object, Object> pair;

    public d_2(Object first, Object second) {
        this.pair = new Pair<>(first, second);
    }
}
