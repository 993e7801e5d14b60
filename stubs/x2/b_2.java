// Stand-in for the ads SDK's rewarded ad load callback (the SDK is not served).
package x2;

import ads.LoadError;

public abstract class b_2 {

    /** The load failed. */
    public abstract void a(LoadError error);

    /** The ad was loaded. */
    public abstract void b(Object ad);
}
