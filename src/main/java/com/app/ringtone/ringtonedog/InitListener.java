package com.app.ringtone.ringtonedog;

import l2.b_2;

/**
 * Listener handed to l_2.a in MyApplication.onCreate; its callback does no work.
 */
public final class InitListener implements b_2{
    // Nothing to do once initialization completes
    @Override
    public void a() {
    }
}
