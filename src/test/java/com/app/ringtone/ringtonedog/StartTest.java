package com.app.ringtone.ringtonedog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1, and the README's start: the launcher entry of the manifest, as a phone starts the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsFirstActivityShowingTheIcon() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ImageView icon = activity.findViewById(R.id.app_icon);
        assertEquals(FirstActivity.class, activity.getClass());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
        assertEquals(5, app.prefs.getInt("TOKENS_KEY", 0));
        assertTrue(app.tonesDir.isDirectory() && app.tempDir.isDirectory());
        System.out.println("Started " + launcher.getSimpleName() + " from the launcher: app icon shown, "
                + app.prefs.getInt("TOKENS_KEY", 0) + " tokens, tones in " + app.tonesDir);
    }
}
