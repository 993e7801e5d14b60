// Stand-in for the ads SDK's load error (the SDK is not served).
package ads;

public final class LoadError {

    public final String message;

    public LoadError(String message) {
        this.message = message;
    }
}
