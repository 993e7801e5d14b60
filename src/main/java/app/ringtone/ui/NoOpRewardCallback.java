/*
 * An ActionListener that ignores the action, shared through the single static instance field.
 */
package app.ringtone.ui;

import callbacks.ActionListener;

public final class NoOpRewardCallback implements ActionListener {

    public static final NoOpRewardCallback instance = new NoOpRewardCallback();

    @Override
    public final void onAction() {
        // do nothing
    }

}
