// Stand-in for the ads SDK's rewarded ad (the SDK is not served): no network. A load answers on the
// main thread, loaded for a named ad unit and failed for an empty one; showing shows nothing.
package x2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import ads.LoadError;

import com.google.android.gms.ads.AdRequest;

public final class a_2 {

    public static void a(Context context, String adUnitId, AdRequest request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.a(new LoadError("No ad unit id."));
            } else {
                callback.b(new a_2());
            }
        });
    }

    public void show(Activity activity, Object rewardListener) {
        Log.d("RewardedAd", "stand-in: rewarded video shown");
    }
}
