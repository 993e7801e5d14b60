/*
 * Starts the app as the launcher would and checks the first screen, the token balance and the tone
 * directories. It then checks that later starts keep the balance and that the menu opens a privacy
 * page built from string resources.
 */
package com.app.ringtone.ringtonedog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start-up (the README's start) and the privacy policy. */
public class StartTest extends AppTest {

    /** The manifest's launcher entry, as a phone starts the app. */
    @Test
    public void launcherStartsFirstActivityShowingTheIcon() throws Exception {
        // The launcher activity is resolved from the manifest through the package manager rather
        // than named in the test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ImageView icon = activity.findViewById(R.id.app_icon);
        assertEquals(FirstActivity.class, activity.getClass());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
        // A first start writes a balance of 5 tokens and creates both tone directories.
        assertEquals(5, app.prefs.getInt("TOKENS_KEY", 0));
        assertTrue(app.tonesDir.isDirectory() && app.tempDir.isDirectory());
        System.out.println("Started " + launcher.getSimpleName() + " from the launcher: app icon shown, "
                + app.prefs.getInt("TOKENS_KEY", 0) + " tokens, tones in " + app.tonesDir);
    }

    @Test
    public void laterStartsKeepTheTokenBalance() {
        // A stored balance of 2 survives running onCreate again.
        app.prefs.edit().putInt("TOKENS_KEY", 2).apply();
        app.onCreate();
        assertEquals(2, app.prefs.getInt("TOKENS_KEY", 0));
    }

    @Test
    public void menuOpensThePrivacyPolicyPage() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The menu item shares its id with the policy page's web view.
        shadowOf(first).clickMenuItem(R.id.privacy_webview);
        Intent next = shadowOf(first).getNextStartedActivity();
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, next).setup().get();

        // The page's html starts with the heading as an h1 and holds each of the four lines as its
        // own paragraph.
        String html = shadowOf((WebView) policy.findViewById(R.id.privacy_webview)).getLastLoadData().data;
        assertTrue(html.startsWith("<h1>" + policy.getString(R.string.privacy_heading) + "</h1>"));
        for (int line : new int[]{R.string.privacy_line1, R.string.privacy_line2, R.string.privacy_line3,
                R.string.privacy_line4}) {
            assertTrue(html.contains("<p>" + policy.getString(line) + "</p>"));
        }
    }
}
