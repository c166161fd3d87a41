// Stand-in: obfuscated name of support-compat's android.support.v4.util.ArrayMap, handing on to it.
package android.support.v4.d;

import android.support.v4.util.ArrayMap;

public class a_2<K, V> extends ArrayMap<K, V> {

    public a_2() {
        super();
    }

    public a_2(int capacity) {
        super(capacity);
    }

    public V c(int index) {
        return valueAt(index);
    }
}
