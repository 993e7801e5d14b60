/*
 * Holds process-wide state: the shared preferences, the tones and temp directories, and the
 * start-up of the ads SDK. All of it is prepared in onCreate and reached through the static
 * instance. onCreate sets instance before createDirs because createDirs calls through it. The two
 * request methods check access and, when it is missing, open the system request or the settings
 * screen, returning the state from before the user answers.
 */
package com.app.ringtone.ringtonedog;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class MyApplication extends Application {

    public static MyApplication instance = null;
    public File tonesDir;
    public File tempDir;
    public SharedPreferences prefs;
    /**
     * Uses a tones folder in the app's external files directory when storage is mounted, and falls
     * back to the cache directory when that folder is missing or could not be made; temp is then
     * created inside whichever was chosen.
     */
    public void createDirs(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = instance.getExternalFilesDir(null);

            tonesDir = new File(externalFilesDir, "tones");
            if (!tonesDir.isDirectory())
                tonesDir.mkdirs();
        }

        if(tonesDir == null || !tonesDir.isDirectory()){
            tonesDir = instance.getCacheDir();
        }

        tempDir = new File(tonesDir + "/temp");
        if (!tempDir.isDirectory())
            tempDir.mkdirs();
    }


    public Boolean requestContactsPermission(AppCompatActivity activity, int requestCode){
        Boolean result = true;
        final String [] appRequiredPermissions = new String[3];
        int index = 0;
        appRequiredPermissions[index++] = Manifest.permission.READ_CONTACTS;
        appRequiredPermissions[index++] = Manifest.permission.WRITE_CONTACTS;
        appRequiredPermissions[index++] = Manifest.permission.WRITE_EXTERNAL_STORAGE;


        // Below API 23, or with no activity, the method reports true without checking; otherwise a
        // single missing permission is enough to request all three.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            for (String permission : appRequiredPermissions){
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }

            if (!result)
                ActivityCompat.requestPermissions(activity,  appRequiredPermissions, requestCode);
        }

        return result;
    }
    public Boolean requestWriteSettings(Activity activity){
        Boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            result = Settings.System.canWrite(activity);

            if (!result) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                // Required because the intent is started from the application context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }
        return result;
    }

    public synchronized static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Any failure here is printed and start-up continues.
        try {
            instance = this;
            prefs = getSharedPreferences("MyApplication", MODE_PRIVATE);

            // Seeds five tokens only on the first run, so an existing balance is kept.
            if (!prefs.contains("TOKENS_KEY")) {
                prefs.edit().putInt("TOKENS_KEY", 5).apply();
            }

            createDirs();

            // Initialize the ads SDK.
            MobileAds.initialize(this,
                    new InitListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
