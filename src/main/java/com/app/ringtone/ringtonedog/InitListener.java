package com.app.ringtone.ringtonedog;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Listener handed to MobileAds.initialize in MyApplication.onCreate; its callback does no work.
 */
public final class InitListener implements OnInitializationCompleteListener{
    // Nothing to do once initialization completes
    @Override
    public void onInitializationComplete() {
    }
}
