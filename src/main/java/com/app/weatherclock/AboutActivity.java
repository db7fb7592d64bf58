/*
 * Fills the about screen: a title in one asset font showing the app name, and a description in
 * another asset font showing the installed version name read from the package manager.
 */
package com.app.weatherclock;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/** The app's name and version. */
public class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        TextView txt_title = findViewById(R.id.txt_title);
        TextView txt_desc = findViewById(R.id.txt_desc);
        txt_title.setTypeface(Typeface.createFromAsset(getAssets(), "iransansblack.ttf"));
        txt_desc.setTypeface(Typeface.createFromAsset(getAssets(), "yekan.ttf"));
        txt_title.setText(getString(R.string.app_name));
        try {
            // The version comes from this app's own package entry; if the lookup fails, the stack
            // trace is printed and the description keeps its layout text.
            txt_desc.setText("نسخه " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
