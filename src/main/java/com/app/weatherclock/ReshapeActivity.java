/*
 * Shows the same phrase twice, once as plain text and once passed through TextReshaper, so the
 * user can tap whichever one renders properly. A tap on the plain text stores reshape mode 0, and
 * a tap on the reshaped text stores 1. Either tap then clears the first-run flag and opens
 * HelpActivity for a result. Meanwhile a loading image starts spinning one second after creation.
 */
package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class ReshapeActivity extends Activity {

  public TextView nonReshapeText, reshapeText;
  public ImageView loadingImage;
  public final Handler handler = new Handler();
  public WeatherPrefs pref = new WeatherPrefs();

  public void loadAnimation() {
    handler.postDelayed(new Runnable() {
      public void run() {
        // Spins about 55.6 turns around the image centre over 300000 ms; the last interpolator set
        // is the one used, and fillAfter keeps the final angle.
        Animation a = new RotateAnimation(0, 20000, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        a.setInterpolator(new DecelerateInterpolator());
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(300000);
        a.setFillAfter(true);
        loadingImage.startAnimation(a);
      }
    }, 1000);
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reshape);
    loadingImage = (ImageView) findViewById(R.id.loading_img);
    nonReshapeText = (TextView) findViewById(R.id.txt_nonreshape);
    reshapeText = (TextView) findViewById(R.id.txt_reshape);
    // This only schedules the spin; the Runnable runs one second later unless a tap removes it
    // first.
    loadAnimation();
    
    nonReshapeText.setText("روی این متن کلیک کنید");
    reshapeText.setText(TextReshaper.reshape("روی این متن کلیک کنید"));
    nonReshapeText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pref.setReshapeMode(ReshapeActivity.this, 0);
        // the delayed spin must not start after the choice
        handler.removeCallbacksAndMessages(null);
        // clearAnimation stops a spin that has already begun, while the removal above covers one
        // still pending.
        loadingImage.clearAnimation();

        pref.setFirstRun(ReshapeActivity.this, 0);
        Intent i = new Intent(ReshapeActivity.this, HelpActivity.class);
        startActivityForResult(i, 0);
      }
    });
    reshapeText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pref.setReshapeMode(ReshapeActivity.this, 1);
        // the delayed spin must not start after the choice
        handler.removeCallbacksAndMessages(null);
        loadingImage.clearAnimation();

        // Both tap handlers write the same first-run value of 0, so the result does not depend on
        // which text was chosen.
        pref.setFirstRun(ReshapeActivity.this, 0);
        Intent i = new Intent(ReshapeActivity.this, HelpActivity.class);
        startActivityForResult(i, 0);
      }
    });
  }
}
