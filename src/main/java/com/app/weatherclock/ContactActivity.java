/*
 * Lets the user send a contact note and may show a video ad afterwards. A tap on the send button
 * plays an animation. When it ends, the code checks connectivity and both fields, then starts
 * ContactSubmitTask. That task shows a spinning loader and posts the note with app, OS and stored
 * account details to a URL read from preferences. On creation, when a preference flag is 1, a
 * cached video ad is requested and kept in two fields. After a successful send, showBackFull waits
 * a delay set in preferences and shows that ad only when a second flag is 1 and the ad has
 * arrived.
 */
package com.app.weatherclock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.TapsellShowOptions;

public class ContactActivity extends AppCompatActivity {

    TextView txt_title, txt_email, txt_message, txt_send;
    EditText email, message;

    RelativeLayout send_btn, loadinglayout;
    ImageView loading_img;

    public WeatherPrefs pref = new WeatherPrefs();
    public UnitConverter cnv = new UnitConverter();
    public CityDatabase db = new CityDatabase();
    /**
     * Created while the activity is being built, so the Handler binds to that thread's looper and
     * showBackFull's delayed runnable runs on the UI thread, where the ad can be shown.
     */
    final Handler adhandler = new Handler();

    /**
     * Set together with tapsell_loaded_ad in onAdAvailable; showBackFull needs both before it
     * shows anything, so a send that succeeds before any ad arrives shows no ad.
     */
    public boolean tapsell_video_loaded = false;
    public TapsellAd tapsell_loaded_ad = null;
    public int adControl = 0;

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty intent, so the caller gets the same result
        // whether or not a note was sent.
        Intent candel = new Intent();
        setResult(RESULT_OK, candel);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        Typeface font = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface bfont = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_message = (TextView) findViewById(R.id.txt_message);
        txt_send = (TextView) findViewById(R.id.txt_send);
        email = (EditText) findViewById(R.id.email);
        message = (EditText) findViewById(R.id.message);
        send_btn = (RelativeLayout) findViewById(R.id.send_btn);
        loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        loading_img = (ImageView) findViewById(R.id.loading_img);

        txt_title.setTypeface(bfont);
        txt_email.setTypeface(font);
        txt_message.setTypeface(font);
        txt_send.setTypeface(font);

        txt_title.setText("تماس با ما");
        txt_email.setText("ایمیل:");
        txt_message.setText("متن پیام:");
        txt_send.setText("ارسال");
        // The ad is requested up front so it can be ready by the time a send succeeds; the zone id
        // passed to requestAd comes from a string preference.
        if (pref.getIntPref(this, "v2_videoendingtapsell14") == 1) {
            TapsellAdRequestOptions requestOptions = new TapsellAdRequestOptions(TapsellAdRequestOptions.CACHE_TYPE_CACHED);
            Tapsell.requestAd(ContactActivity.this, pref.getStringPref(getApplicationContext(), "ending_video_tapsell_14"), requestOptions,
                    new TapsellAdRequestListener() {
                        @Override
                        public void onAdAvailable(TapsellAd tapsellAd) {
                            // Keeps the ad for showBackFull and registers a reward listener whose
                            // toast appears whenever the ad finishes, since the completed flag is
                            // not checked.
                            tapsell_video_loaded = true;
                            tapsell_loaded_ad = tapsellAd;
                            Tapsell.setRewardListener(new TapsellRewardListener() {
                                @Override
                                public void onAdShowFinished(TapsellAd ad, boolean completed) {
                                    Toast.makeText(ContactActivity.this, "از شما یک دنیا ممنونیم که با دیدن ویدئوی تبلیغ از ما حمایت کردید", Toast.LENGTH_LONG).show();
                                    Toast.makeText(ContactActivity.this, "از شما یک دنیا ممنونیم که با دیدن ویدئوی تبلیغ از ما حمایت کردید", Toast.LENGTH_LONG).show();
                                }
                            });

                        }

                        // The other outcomes are ignored and the ad fields keep their values, so
                        // after a failed request showBackFull finds no ad and does nothing.
                        @Override
                        public void onNoAdAvailable() {

                        }

                        @Override
                        public void onNoNetwork() {

                        }

                        @Override
                        public void onExpiring(TapsellAd ad) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
        }

        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and sending wait until the press animation ends, so the button's
                // feedback plays before any error, toast or loader appears.
                Animation a = AnimationUtils.loadAnimation(ContactActivity.this, R.anim.listanim);
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When offline, only a toast is shown and both fields keep their text.
                        if (pref.isOnline(getApplicationContext())) {
                            String mail = String.valueOf(email.getText());
                            String note = String.valueOf(message.getText());

                            // Both fields must be non-empty before the address check runs;
                            // otherwise each empty field gets an error, and the message field,
                            // focused last, keeps the focus when both are empty.
                            if (!mail.equals("") && !note.equals("")) {
                                // Simple address check: needs '@' and '.', rejects "www." and the common "gmil." typo
                                int mailControl = mail.indexOf("@");
                                boolean b1 = mailControl != -1;
                                int mailControl2 = mail.indexOf(".");
                                boolean b2 = mailControl2 != -1;
                                boolean b3 = !mail.toLowerCase().contains("www.".toLowerCase());
                                boolean b4 = !mail.toLowerCase().contains("gmil.".toLowerCase());
                                if ((b1 && b2 && b3 && b4)) {
                                    // THREAD_POOL_EXECUTOR lets this task run in parallel instead
                                    // of queuing behind other AsyncTasks on the default serial
                                    // executor.
                                    new ContactSubmitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    email.requestFocus();
                                    email.setError("لطفا ایمیل خود را صحیح بنویسید");
                                }

                            } else {
                                if (mail.equals("")) {
                                    email.requestFocus();
                                    email.setError("لطفا ایمیل خود را صحیح بنویسید");
                                }
                                if (note.equals("")) {
                                    message.requestFocus();
                                    message.setError("لطفا پیام خود را بنویسید");
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "اتصال اینترنتی یافت نشد، لطفا مطمئن شوید که به اینترنت متصل هستید", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                send_btn.startAnimation(a);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets a static counter in Havashenas each time this screen comes back to the
        // foreground.
        Havashenas.runningCounter = 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void rotateLoading() {
        // Turns the loader 20000 degrees, about 55 full turns, around its centre over 300000 ms,
        // which is five minutes. Only the last interpolator set applies, so the spin slows as it
        // goes, and fillAfter holds the final angle until onPostExecute clears it.
        RotateAnimation rotate = new RotateAnimation(0, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setInterpolator(new DecelerateInterpolator());
        rotate.setDuration(300000);
        rotate.setFillAfter(true);
        loading_img.startAnimation(rotate);

    }

    public class ContactSubmitTask extends AsyncTask<Void, Void, Boolean> {

        public ContactSubmitTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the loader is spinning and drawn
            // above the form before the request starts.
            rotateLoading();
            loadinglayout.setVisibility(View.VISIBLE);
            loadinglayout.bringToFront();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Connectivity is checked again because it can change between the click check and the
            // moment this background work starts.
            if (pref.isOnline(getApplicationContext())) {
                String email_u = String.valueOf(email.getText());
                String message_u = String.valueOf(message.getText());

                String versioncode = null;
                try {
                    // If the package lookup throws, versioncode stays null and is still passed to
                    // addParam.
                    versioncode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String regid = pref.getRegId(getApplicationContext());
                String osversion = String.valueOf(Build.VERSION.SDK_INT);
                HttpRequest request = new HttpRequest(pref.getStringPref(ContactActivity.this, "contact_url"));
                request.addParam("mail", email_u);
                request.addParam("note", message_u);
                request.addParam("versioncode", versioncode);
                request.addParam("osversion", osversion);
                // The registration id, stored email and stored phone are each added only when
                // non-empty, so the server gets them absent rather than blank.
                if (!regid.equals(""))
                    request.addParam("regid", regid);
                if (!pref.getEmail(getApplicationContext()).equals("") && pref.getEmail(getApplicationContext()) != null)
                    request.addParam("registeredmail", pref.getEmail(getApplicationContext()));
                if (!pref.getPhone(getApplicationContext()).equals("") && pref.getPhone(getApplicationContext()) != null)
                    request.addParam("registeredphone", pref.getPhone(getApplicationContext()));

                try {
                    // An exception is only logged, and getBody below then decides the outcome.
                    request.execute(HttpRequest.HttpMethod.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The note counts as sent only when the server answered.
                return request.getBody() != null;
            }

            // Nothing was sent, so onPostExecute keeps both fields for another try.
            return Boolean.FALSE;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Back on the UI thread, the loader is hidden and its animation stopped for both
            // outcomes before the result is reported.
            loadinglayout.setVisibility(View.INVISIBLE);
            loading_img.clearAnimation();
            // On failure both fields keep their text, so the user can tap send again without
            // retyping.
            if (!result) {
                Toast.makeText(getApplicationContext(), "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "پیام شما ارسال شد. به زودی با شما تماس خواهیم گرفت", Toast.LENGTH_LONG).show();
            // Fields are cleared only after a confirmed send, and then the delayed ad flow starts.
            email.setText("");
            message.setText("");
            showBackFull();
        }

    }

    public void showBackFull() {
        // The delay comes from an int preference and is used as milliseconds, as postDelayed
        // expects.
        adhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // All three conditions must hold, so with the flag off or no ad received the
                // runnable returns without effect.
                if (pref.getIntPref(ContactActivity.this, "v2_videobacktapsell14") == 1)
                    if (tapsell_loaded_ad != null)
                        if (tapsell_video_loaded) {
                            TapsellShowOptions options = new TapsellShowOptions();
                            // Shows the ad with back disabled, in immersive mode and with the
                            // show-dialog option on; rotation mode 1 is passed to the library as
                            // it stands.
                            options.setBackDisabled(true);
                            options.setImmersiveMode(true);
                            options.setRotationMode(1);
                            options.setShowDialog(true);
                            tapsell_loaded_ad.show(ContactActivity.this, options, new TapsellAdShowListener() {
                                // Open and close events are ignored; the toast after the ad comes
                                // from the reward listener set in onAdAvailable.
                                @Override
                                public void onClosed(TapsellAd ad) {

                                }

                                @Override
                                public void onOpened(TapsellAd ad) {

                                }
                            });
                        }
            }
        }, pref.getIntPref(this, "v2_fulladdelay"));
    }
}
