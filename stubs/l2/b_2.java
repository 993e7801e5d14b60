// Stand-in for the ads SDK's start-up listener (the SDK is not served).
package l2;

public interface b_2 {

    /** Start-up is complete. */
    void a();
}
