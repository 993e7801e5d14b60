/*
 * Entry screen where tapping the app icon opens CategoryActivity. Its options menu has a privacy
 * item that opens PrivacyPolicy.
 */
package com.app.ringtone.ringtonedog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class FirstActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_first);
        ImageView icon = this.findViewById(R.id.app_icon);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstActivity.this, CategoryActivity.class);
                FirstActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.privacy_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so a tap on any other item is consumed without reaching the
        // default handling.
        if(item.getItemId() == R.id.privacy_webview) {
            this.startActivity(new Intent(this, PrivacyPolicy.class));
        }
        return true;
    }
}
