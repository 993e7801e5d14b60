// Stand-in for the ads SDK's interstitial (the SDK is not served): no network. A load answers on the
// main thread, loaded for a named ad unit and failed for an empty one; showing only reports the ad
// as shown, then dismissed.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.LoadError;

import androidx.activity.result.d_2;

import com.google.android.gms.ads.AdRequest;

public final class Interstitial {

    private d_2 contentCallback;

    public static void a(Context context, String adUnitId, AdRequest request, InterstitialLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(new LoadError("No ad unit id."));
            } else {
                callback.onAdLoaded(new Interstitial());
            }
        });
    }

    public void setContentCallback(d_2 callback) {
        this.contentCallback = callback;
    }

    public void d(Activity activity) {
        if (contentCallback != null) {
            contentCallback.c();
            contentCallback.a();
        }
    }
}
