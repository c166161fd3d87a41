// Stand-in for support-compat's ContextCompat under its obfuscated name: hands on to the served ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class a_2 extends ContextCompat {

    /** ContextCompat.getColor. */
    public static int c(Context context, int id) {
        return getColor(context, id);
    }
}
