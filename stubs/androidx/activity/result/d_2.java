// Stand-in for the ads SDK's full-screen content callback (the SDK is not served).
package androidx.activity.result;

public abstract class d_2 {

    /** The ad was dismissed. */
    public abstract void a();

    /** The ad failed to show. */
    public abstract void b();

    /** The ad was shown. */
    public abstract void c();
}
