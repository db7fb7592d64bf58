/*
 * Signs the user in with an email address and a mobile number, checks both on the device, then
 * posts them with device details to a server address kept in preferences. A tap on the send button
 * plays a short animation. When it ends, the fields are validated and a confirmation dialog opens.
 * Agreeing runs RegisterTask, which shows a spinning overlay and a 20-second timer. The timer and
 * the task share the CountdownTimer and send_user_info fields, so whichever finishes first hides
 * the overlay. On a server reply, the email and phone are saved and the activity finishes with an
 * OK result.
 */
package com.app.weatherclock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.TypedValue;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.GoogleApiAvailability;

public class RegisterActivity extends AppCompatActivity {
    public WeatherPrefs pref = new WeatherPrefs();
    public CityHelper cnv = new CityHelper();
    public CityStore db = new CityStore();
    /**
     * Holds the running RegisterTask once its onPreExecute has run, so the timeout in that task's
     * timer can cancel it; it stays null until the first submission.
     */
    public AsyncTask<Void, Integer, Boolean> send_user_info = null;

    EditText email, phone;
    TextView txt_title, txt_title_desc, txt_email, txt_message, txt_send,
            tos_title, tos_item1, tos_item2, tos_item3, tos_item4, tos_item5, tos_item6;
    RelativeLayout send_btn, loadinglayout, cancel_btn;
    ImageView loading_img;
    /**
     * Created fresh for each RegisterTask in onPreExecute and cancelled in onPostExecute, so a
     * reply that arrives in time stops the timeout toast.
     */
    CountDownTimer CountdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The font is loaded from assets and applied to every label and to the agreement lines
        // below; registerDialog loads it again for the dialog's own views.
        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title_desc = (TextView) findViewById(R.id.txt_title_desc);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_message = (TextView) findViewById(R.id.txt_message);
        txt_send = (TextView) findViewById(R.id.txt_send);

        tos_title = (TextView) findViewById(R.id.tos_title);
        tos_item1 = (TextView) findViewById(R.id.tos_item1);
        tos_item2 = (TextView) findViewById(R.id.tos_item2);
        tos_item3 = (TextView) findViewById(R.id.tos_item3);
        tos_item4 = (TextView) findViewById(R.id.tos_item4);
        tos_item5 = (TextView) findViewById(R.id.tos_item5);
        tos_item6 = (TextView) findViewById(R.id.tos_item6);

        email = (EditText) findViewById(R.id.email);
        phone = (EditText) findViewById(R.id.phone);
        send_btn = (RelativeLayout) findViewById(R.id.send_btn);
        loadinglayout = (RelativeLayout) findViewById(R.id.loadin_layout);
        loading_img = (ImageView) findViewById(R.id.loading_img);

        txt_title.setTypeface(yekan);
        txt_title_desc.setTypeface(yekan);
        txt_email.setTypeface(yekan);
        txt_message.setTypeface(yekan);
        txt_send.setTypeface(yekan);
        tos_title.setTypeface(yekan);
        tos_item1.setTypeface(yekan);
        tos_item2.setTypeface(yekan);
        tos_item3.setTypeface(yekan);
        tos_item4.setTypeface(yekan);
        tos_item5.setTypeface(yekan);
        tos_item6.setTypeface(yekan);

        txt_title.setText("ورود به حساب");
        txt_title_desc.setText("ورود به حساب کاربری شخصی");
        txt_email.setText("ایمیل:");
        txt_message.setText("شماره موبایل:");
        txt_send.setText("ورود");
        tos_title.setText("توافقنامه");
        tos_item1.setText("1- ایمیلی که در این بخش وارد می کنید باید دقیقا همان ایمیلی باشد که در کافه بازار با آن عضو هستید. این ایمیل در واقع شناسه منحصر به فرد شما برای خرید از فروشگاه است.  ");
        tos_item2.setText("2- از شماره موبایل وارد شده در این بخش برای ارسال محتوای محصولات خریداری شده استفاده خواهد شد، لذا نیاز است تا از دقیق بودن آن اطمینان حاصل کنید");
        tos_item3.setText("3- نیاز به ثبت نام از قبل وجود ندارد. برای استفاده از نرم افزار صرفا باید ایمیل و شماره موبایل خود را وارد نمایید. با انجام اینکار یک نام کاربری به صورت اتوماتیک برای شما ساخته خواهد شد.");
        tos_item4.setText("4- اطلاعات وارد شده توسط شما به صورت امن نگه\u200cداری خواهد شد و توسط یک خط رمزشده به سرور هواشناس انتقال داده خواهد شد. همچنین در محل ذخیره سازی نیز این اطلاعات به صورت رمز شده نگه\u200c\u200cداری خواهند شد و این اطلاعات صرفا برای ذخیره خریدها و فعالیت\u200cهای کاربر در برنامه دریافت می\u200cشوند.");
        tos_item5.setText("5- هواشناس ممکن است اطلاعات غیر خصوصی کاربر همانند وضعیت خطاهای برنامه را برای بررسی بیشتر به سرور خود انتقال دهد. این اطلاعات صرفا به منظور بررسی وضعیت خطاها و رفع مشکل استفاده خواهند شد. همچنین اطلاعات جمع\u200cآوری شده از کاربر مانند شماره تلفن و ایمیل، آدرس آی پی، اطلاعات تلفن و مشخصات دستگاه صرفا برای اعمالی همچون آمارگیری، حسابداری و تحلیل رفتار کاربر به منظور بهبود برنامه استفاده خواهد شد.");
        tos_item6.setText("6- دریافت مجوز مکانی کاربر به دلیل ماهیت برنامه هواشناس، صرفا برای دریافت دقیق وضعیت آب و هوای مرتبط با مکان کاربر استفاده خواهد شد.\n");

        // Nothing is checked on the tap itself; all checks run in onAnimationEnd, so validation
        // and the dialog only happen after the button animation has finished playing.
        send_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Animation btnanim = AnimationUtils.loadAnimation(RegisterActivity.this, R.anim.listanim);
                btnanim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        try {
                            // Connectivity is checked first, so with no connection only a toast
                            // appears and the fields are not validated or marked.
                            if (pref.isOnline(getApplicationContext())) {
                                String str_email, str_phone;
                                str_email = String.valueOf(email.getText());
                                str_phone = String.valueOf(phone.getText());
                                // Only when both fields hold text are the format rules applied;
                                // the else branch just marks whichever field is empty.
                                if (!str_email.equals("") && !str_phone.equals("")) {
                                    boolean enable_submit;
                                    boolean phone_01, phone_11, email_validator, pn, ei, ew, eng;
                                    // Phone rules are: starts with "09", exactly 11 characters,
                                    // and no space. For example, "09123456789" passes, while
                                    // "0912345678" fails on the length check.
                                    phone_01 = str_phone.startsWith("09");
                                    phone_11 = (str_phone.length() != 11) ? false : true;
                                    int findPoint_email = str_email.indexOf("@");
                                    email_validator = (findPoint_email == -1) ? false : true;

                                    int findDot_email = str_email.indexOf(".");
                                    pn = (findDot_email == -1) ? false : true;

                                    ei = str_email.toLowerCase().contains("www.".toLowerCase()) == false;
                                    ew = str_email.toLowerCase().contains(" ".toLowerCase()) == false;
                                    eng = str_phone.toLowerCase().contains(" ".toLowerCase()) == false;
                                    boolean email_www = str_email.toLowerCase().contains("gmil.".toLowerCase()) == false;
                                    // Submission needs every email flag and every phone flag true
                                    // at once; this is the same set of conditions the two error
                                    // blocks below test in negated form.
                                    enable_submit = (email_validator && pn && ei && email_www && ew && phone_01 && phone_11 && eng);


                                    // The two error blocks are independent, so both fields can
                                    // show errors together. When both fail, the phone field ends
                                    // up focused because its requestFocus runs last.
                                    if (email_validator != true || pn != true || ei == false || email_www == false || ew == false) {
                                        email.requestFocus();
                                        email.setError("لطفا ایمیل خود را صحیح بنویسید");
                                    }

                                    if (phone_01 != true || phone_11 != true || eng == false) {
                                        phone.requestFocus();
                                        phone.setError("لطفا شماره موبایل خود را بنویسید");
                                    }

                                    if (enable_submit) {
                                        registerDialog();
                                    }
                                } else {
                                    // Both empty checks run, so two empty fields both get an error
                                    // and focus lands on the phone field.
                                    if (str_email.equals("")) {
                                        email.requestFocus();
                                        email.setError("لطفا ایمیل خود را صحیح بنویسید");
                                    }
                                    if (str_phone.equals("")) {
                                        phone.requestFocus();
                                        phone.setError("لطفا شماره موبایل خود را بنویسید");
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "اتصال اینترنتی یافت نشد، لطفا مطمئن شوید که به اینترنت متصل هستید", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                send_btn.startAnimation(btnanim);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared static counter each time this screen comes to the foreground.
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

    /**
     * Asks the user to confirm that the entered details are correct before anything is sent;
     * nothing is posted unless the positive button is pressed.
     */
    public void registerDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("تایید می\u200cکنم که اطلاعات وارد شده در این بخش صحیح و متعلق به من می\u200cباشند. ایمیل وارد شده باید دقیقا همان ایمیل شما در کافه\u200cبازار باشد. از شماره موبایل وارد شده جهت ارسال اطلاعات به شما استفاده خواهد شد");
        alertDialog.setIcon(android.R.drawable.ic_menu_info_details);

        // The negative button has no action of its own; the dialog just closes and the fields keep
        // their text for editing.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, " بی\u200cخیال ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, " موافقم ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Uses the thread-pool executor, so this task does not wait behind other
                // AsyncTasks queued on the default serial executor. Each press of the button
                // starts a new task.
                new RegisterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        alertDialog.show();


        // The dialog's message and button views are only available after show() has built them, so
        // the styling has to come after that call.
        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        TextView message = (TextView) alertDialog.findViewById(android.R.id.message);
        TextView btn1 = (TextView) alertDialog.findViewById(android.R.id.button1);
        TextView btn2 = (TextView) alertDialog.findViewById(android.R.id.button2);
        // Styling is applied all together or not at all. If any of the three views cannot be
        // found, the dialog keeps its default look.
        if (message != null && btn1 != null && btn2 != null) {
            message.setTypeface(yekan);
            btn1.setTypeface(yekan);
            btn2.setTypeface(yekan);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setTextColor(Color.parseColor("#565656"));
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * Runs the network post off the main thread. onPreExecute and onPostExecute touch the views
     * and the shared timer on the main thread. A true result means the server returned a body.
     */
    public class RegisterTask extends AsyncTask<Void,Integer,Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Published so the timer's onFinish can reach this exact task instance to cancel it.
            send_user_info = this;
            // gives up on the request after 20 seconds
            CountdownTimer = new CountDownTimer(20000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Toast.makeText(RegisterActivity.this, "خطا: ارسال اطلاعات زیاد طول کشید! لطفا اتصال اینترنت خود را بررسی نمایید و دوباره تلاش کنید", Toast.LENGTH_LONG).show();
                    // Cancelling the task means onPostExecute is not called for it, so after a
                    // timeout nothing is saved and the activity stays open.
                    send_user_info.cancel(true);
                    loadinglayout.setVisibility(View.INVISIBLE);
                    loading_img.clearAnimation();
                }
            };
            // The timer starts before the overlay appears, so the 20 seconds are counted from the
            // moment the task is prepared.
            CountdownTimer.start();
            rotateLoading();
            loadinglayout.setVisibility(View.VISIBLE);
            // The overlay is raised above the form so it covers the inputs while the request is
            // pending.
            loadinglayout.bringToFront();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // When offline, nothing is sent and the task returns false.
            if (pref.isOnline(getApplicationContext())) {
                // If the package lookup fails, the exception is printed and versioncode stays null
                // when it is passed as a parameter.
                PackageInfo pInfo = null;
                String versioncode = null;
                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versioncode = String.valueOf(pInfo.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The endpoint is read from the preference key "register_url" rather than fixed in
                // code.
                HttpRequest httpRequest = new HttpRequest(pref.getStringPref(RegisterActivity.this,"register_url"));
                // set POST parameters
                httpRequest.addParam("mail", String.valueOf(email.getText()))
                        .addParam("phone", String.valueOf(phone.getText()))
                        .addParam("versioncode", versioncode)
                        .addParam("androidid", Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID))
                        .addParam("osversion", String.valueOf(Build.VERSION.SDK_INT))
                        .addParam("googleplaystatus",String.valueOf(GoogleApiAvailability.getInstance()
                                .isGooglePlayServicesAvailable(getApplicationContext())));
                // send request
                try {
                    // A failed request is only printed. The return value then depends solely on
                    // whether getBody is non-null.
                    httpRequest.execute(HttpRequest.HttpMethod.POST);
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
                // The account is taken only when the server answered.
                return httpRequest.getBody() != null;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            String str_email, str_phone;
            str_email = String.valueOf(email.getText());
            str_phone = String.valueOf(phone.getText());

            // Stopping the timer here keeps the timeout toast and cancel from firing after a
            // result has already arrived.
            if (CountdownTimer!=null){
                CountdownTimer.cancel();
            }
            if (!aBoolean) {
                // Nothing is stored and the screen stays for another try.
                loadinglayout.setVisibility(View.INVISIBLE);
                loading_img.clearAnimation();
                Toast.makeText(getApplicationContext(), "مشکلی پیش آمده است، دوباره سعی کنید", Toast.LENGTH_LONG).show();
                return;
            }
            // The values saved are whatever the fields hold when the result arrives, read again
            // here rather than taken from the background step.
            pref.setEmail(RegisterActivity.this, str_email);
            pref.setPhone(RegisterActivity.this, str_phone);
            loadinglayout.setVisibility(View.INVISIBLE);
            loading_img.clearAnimation();
            Toast.makeText(getApplicationContext(), "تبریک! شما با موفقیت به حساب خود وارد شدید.", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra("register", "ok");
            // -1 equals Activity.RESULT_OK. Together with the "register" = "ok" extra, it tells
            // the calling screen that sign-in succeeded.
            setResult(-1, intent);
            finish();
        }
    }

    /**
     * Spins the loading image about its own centre by 20000 degrees over 300000 ms, roughly 55
     * turns. This lasts far longer than the 20-second timeout, so it keeps turning until
     * clearAnimation stops it.
     */
    public void rotateLoading() {
        Animation anim = new RotateAnimation(0.0f, 20000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each setInterpolator call replaces the one before, so the rotation uses this last
        // DecelerateInterpolator and slows toward its end.
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1000 * 300);
        // fillAfter keeps the image at its final angle if the animation ever completes. Normally
        // the overlay is hidden and the animation cleared well before that.
        anim.setFillAfter(true);
        loading_img.startAnimation(anim);
    }
}
