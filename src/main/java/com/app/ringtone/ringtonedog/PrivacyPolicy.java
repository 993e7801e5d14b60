/*
 * Shows the privacy policy in a WebView as a small HTML page built from a heading and four
 * paragraph strings taken from the resources. The WebView's background is made transparent so the
 * layout behind it shows through.
 */
package com.app.ringtone.ringtonedog;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView view = findViewById(R.id.privacy_webview);
        view.setBackgroundColor(Color.TRANSPARENT);

        String heading = getString(R.string.privacy_heading);
        String line1 = getString(R.string.privacy_line1);
        String line2 = getString(R.string.privacy_line2);
        String line3 = getString(R.string.privacy_line3);
        String line4 = getString(R.string.privacy_line4);

        String html = "<h1>" + heading + "</h1>\n" +
                "\n" +
                "<p>" + line1 + "</p>\n\n" +
                "<p>" + line2 + "</p>\n\n" +
                "<p>" + line3 + "</p>\n\n" +
                "<p>" + line4 + "</p>";

        // The strings are inserted as HTML, so any markup inside them is rendered rather than
        // shown as text.
        view.loadData(html, "text/html", "utf-8");
    }
}
