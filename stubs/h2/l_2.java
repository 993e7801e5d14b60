// Stand-in for the ads SDK's start-up (the SDK is not served): there is nothing to start, so it
// reports completion at once.
package h2;

import android.content.Context;

import l2.b_2;

public final class l_2 {

    public static void a(Context context, b_2 listener) {
        listener.a();
    }
}
