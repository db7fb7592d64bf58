/*
 * Runs the help screen: a ViewPager of pages with a page indicator, a justified description text
 * below it, and skip, register and continue buttons. onCreate stores the installed version code
 * through WeatherPrefs, wires the views, and attaches gesture listeners so taps and flings on the
 * indicator and the description also move the pager. Each page selection rewrites the description
 * and resets which controls are visible. The help mode read from WeatherPrefs decides the button
 * labels, whether skip is offered, and whether continuing opens NatCityActivity before the screen
 * finishes. SwipeGestureListener is the shared gesture-to-callback base for the two listener
 * classes.
 */
package com.app.weatherclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

public class HelpActivity extends AppCompatActivity {
    RelativeLayout continue_btn, register_btn, skip_btn;
    LinearLayout l_container, l_next;
    TextView txt_send, txt_cancel, txt_skip;
    ImageView loading_img;
    PageIndicatorView pageIndicatorView;
    /**
     * Shared by onCreate and the listeners below; every help-mode and email check reads it again
     * when it runs rather than caching a value.
     */
    public WeatherPrefs pref = new WeatherPrefs();
    JustifiedTextView txt_desc;
    public UnitConverter cnv = new UnitConverter();
    private GestureDetector mDetector;
    public int firstrun, database;
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return mDetector.onTouchEvent(event);
        }
    };

    /**
     * The lint suppression covers the two setOnTouchListener calls, whose listeners consume
     * touches without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        try {
            // Writes the installed version code as the help version; if the package lookup fails
            // the stack trace is logged and the screen still opens.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            pref.setHelpVersion(this, pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        l_next = findViewById(R.id.l_next);
        l_container = findViewById(R.id.l_container);
        register_btn = findViewById(R.id.register_btn);
        continue_btn = findViewById(R.id.continue_btn);
        skip_btn = findViewById(R.id.skip_btn);
        txt_send = findViewById(R.id.txt_send);
        txt_cancel = findViewById(R.id.txt_cancel);
        txt_skip = findViewById(R.id.txt_skip);
        txt_desc = findViewById(R.id.txt_desc);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);
        // Declared final because the click, page-change and gesture listeners below all capture
        // it.
        final ViewPager pager = findViewById(R.id.view_pager);
        // The adapter decides which pages exist; the positions handled in onPageSelected and the
        // skip target 9 only take effect if the adapter has them.
        pager.setAdapter(new ImageAdapter(this));
        // Taps and flings on the indicator and on the description text become page moves through
        // SwipeGestureListener subclasses, in addition to the pager's own swiping.
        pageIndicatorView.setOnTouchListener(new PageIndicatorGestureListener(this, HelpActivity.this, pager));
        txt_desc.setOnTouchListener(new TextGestureListener(this, HelpActivity.this, pager));
        try {
            // Font loading and text styling share one try block: if the asset cannot be loaded,
            // none of the typefaces or the description size, spacing, colour and alignment are
            // applied, and the error is only logged.
            final Typeface tf = Typeface.create(Typeface.createFromAsset(getAssets(), "yekan.ttf"), Typeface.NORMAL);
            txt_send.setTypeface(tf);
            txt_cancel.setTypeface(tf);
            txt_skip.setTypeface(tf);
            txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            txt_desc.setLineSpacing(15);
            txt_desc.setTextColor(Color.parseColor("#ffffff"));
            // Right alignment keeps the right-to-left Persian lines flush with the right edge.
            txt_desc.setAlignment(Paint.Align.RIGHT);
            txt_desc.setTypeFace(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Default labels are set first and then overridden when help mode is 1, so the mode check
        // must stay after these calls.
        txt_send.setText("ادامه");
        txt_cancel.setText(" ورود ");
        // In help mode 1 the continue button gets another label and background and the skip button
        // is shown from the start; in other modes skip keeps the visibility the layout gives it.
        if (pref.getHelpMode(this) == 1) {
            txt_send.setText("اتمام");
            continue_btn.setBackgroundResource(R.drawable.starttime);
            skip_btn.setVisibility(View.VISIBLE);
            txt_skip.setText("رد کن");
        }
        // Binding the indicator to the pager keeps its selected dot in step with the current page.
        pageIndicatorView.setViewPager(pager);
        pager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(2);
            }
        });
        // Only onPageSelected does work; scroll progress and scroll state are ignored.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each branch sets the description for its page and restores the visibility of the
                // shared controls, because the views are reused across pages and would otherwise
                // keep whatever the previous page set; for example, moving from page 9 back to 8
                // hides l_next again.
                switch (position) {
                    case 0:
                        txt_desc.setText("");
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        // On page 0 skip is only ever shown, never hidden, so outside help mode 1
                        // it keeps whatever visibility it had before.
                        if (pref.getHelpMode(HelpActivity.this) == 1)
                            skip_btn.setVisibility(View.VISIBLE);
                        break;
                    // Page 9 is the only case that makes l_next visible, and it leaves the
                    // indicator's visibility untouched.
                    case 9:
                        txt_desc.setText("جدیدترین تغییرات:\n\n" +
                                "ویرایش ۴.۹.۶.۵:\n" +
                                "اضافه شدن بخش سرویس\u200cهای هواشناس\n" +
                                " اصلاح ایرادات گزارش شده\n\n" +
                                " ویرایش ۴.۹.۶.۴:\n" +
                                " اضافه شدن تمام شهرهای جهان\n" +
                                " افزایش سرعت پیدا کردن شهرها\n\n ");
                        l_next.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        // The register button appears only while the stored email is an empty
                        // string; any non-empty value hides it.
                        if (pref.getEmail(HelpActivity.this).equals(""))
                            register_btn.setVisibility(View.VISIBLE);
                        else
                            register_btn.setVisibility(View.GONE);
                        break;
                    case 1:
                        txt_desc.setText("هواشناس همیشه به صورت خودکار اطلاعات وضعیت آب و هوا را به\u200cروزرسانی خواهد کرد، بدون اینکه شما متوجه شوید. اگر به هر دلیلی این اتفاق نیفتاد می\u200cتوانید از منوی اصلی گزینه «به\u200cروزرسانی» را انتخاب کنید. همچنین در هر بار ورود به نرم\u200cافزار، اگر بیش از یک \u200cساعت از آخرین به\u200cروزرسانی گذشته باشد، دوباره انجام خواهد شد.");
                        l_next.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        skip_btn.setVisibility(View.GONE);
                        break;
                    case 2:
                        txt_desc.setText("بعد از اضافه کردن شهرها به هواشناس، می\u200cتوانید آن\u200cها را در بخش پایینی منوی اصلی مشاهده کنید و در هر زمان می\u200cتوانید هرکدام از شهرهای اضافه شده را انتخاب نمایید. هواشناس امکان انتخاب هر نقطه\u200cای از جهان را به شما می\u200cدهد و هر شهر بر مبنای زمان محلی خودش اطلاعات را نمایش خواهد داد.");
                        l_next.setVisibility(View.GONE);
                        skip_btn.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        txt_desc.setText("در بخش «آلودگی هوا» می\u200cتوانید اطلاعات مربوط به آلودگی هوای تمام استانهای ایران را مشاهده کنید. در هر استان ایستگاه\u200cهای مختلفی قابل مشاهده هستند و به تعداد آنها نیز افزوده خواهد شد. منبع این اطلاعات سازمان\u200cهای رسمی کشوری هستند. می\u200cتوانید برای هر ایستگاه هشدار را هم فعال نمایید.");
                        l_next.setVisibility(View.GONE);
                        skip_btn.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        txt_desc.setText("در بخش «هواشناس جاده\u200cها» می\u200cتوانید وضعیت هوای بین دو شهر را مشاهده کنید. نقاط نمایش داده شده دقیقا در جاده\u200cهای بین دو شهر قرار دارند و امکان مشاهده آنها روی نقشه نیز وجود دارد. توجه فرمایید که وضعیت آب و هوای نمایش داده شده برای هر نقطه، مربوط به زمان فعلی نیست و ساعات آینده را نمایش می\u200cدهد.");
                        l_next.setVisibility(View.GONE);
                        skip_btn.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        txt_desc.setText("در بخش «تصاویر ماهواره\u200cای» می\u200cتوانید نقشه\u200cهای متفاوتی مانند دمای هوا، احتمال بارش، میزان پوشش ابر، سرعت و جهت باد، غلظت لایه اوزون و… را مشاهده کنید. این نقشه\u200cها به\u200cروز و در لحظه تولید می\u200cشوند و به همین دلیل ممکن است نمایش آنها کمی طول بکشد! لطفا صبور باشید.");
                        l_next.setVisibility(View.GONE);
                        skip_btn.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        txt_desc.setText("در بخش «فروشگاه» می\u200cتوانید امکانات جانبی هواشناس را خریداری کنید. امکاناتی همانند «هواشناس آفلاین» که به شما اجازه خواهد داد در هر زمان بدون نیاز به اینترنت وضعیت هوا را به صورت پیامک دریافت کنید. خوشحال خواهیم شد سری به این بخش بزنید! سعی کرده\u200cایم قیمت محصولات در حداقل ممکن تنظیم شود.");
                        l_next.setVisibility(View.GONE);
                        skip_btn.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        txt_desc.setText("هواشناس برای کارکرد بهتر و فعال شدن همه امکانات، نیازمند دسترسی به سرویس مکان\u200cیابی است. در این حالت می\u200cتوانید مکان\u200cها را بهتر پیدا کنید، وضعیت آلودگی را بهتر ببینید و هشدارهای بارش باران و برف و آلودگی را بهتر دریافت کنید و همچنین مزایای دیگری که بعد از فعال\u200cسازی مشاهده خواهید کرد.");
                        l_next.setVisibility(View.GONE);
                        skip_btn.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        txt_desc.setText("اطلاعات هواشناس از منابع مختلف جمع\u200cآوری می\u200cشود و در نهایت توسط الگوریتم\u200cهای اختصاصی، نتیجه نهایی بدست می\u200cآید. ما تلاش کرده\u200cایم نقاط ضعف نرم\u200cافزار\u200cهای مشابه دیگر را برطرف کنیم و دقیق\u200cترین نتایج را ارائه دهیم. هواشناس تنها نرم\u200cافزار در این حوزه است که امکان نمایش وضعیت آب و هوا برای تمام نقاط کشور را داراست و به دلیل حجم زیاد اطلاعات، به منظور تضمین کیفیت اطلاعات نیاز به همکاری شما داریم. لطفا از طریق بخش «مرکز پیام» با ما در ارتباط باشید. همچنین با ورود به حساب کاربری خود از حداکثر امکانات هواشناس بهره خواهید برد. هواشناس امروز قطعا دقیق\u200cترین نرم\u200cافزار هواشناسی موجود است و این مسیر با حمایت شما ادامه پیدا خواهد کرد...");
                        l_next.setVisibility(View.GONE);
                        skip_btn.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        break;
                    // Any position outside 0 to 9 gets an empty description and the same hidden
                    // panels as the middle pages.
                    default:
                        txt_desc.setText("");
                        l_next.setVisibility(View.GONE);
                        skip_btn.setVisibility(View.GONE);
                        pageIndicatorView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Skip jumps straight to item 9, which runs the page 9 branch above and so reveals l_next
        // and, with an empty email, the register button.
        skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(9);
            }
        });
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only starts the listanim animation; the real action runs in
                // onAnimationEnd, so it happens once the animation finishes.
                Animation startAnimation = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.listanim);
                startAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The email is checked again at animation end instead of relying on the
                        // button's visibility, so a non-empty email shows a toast instead of
                        // opening RegisterActivity.
                        if (pref.getEmail(HelpActivity.this).equals("")) {
                            Intent intent = new Intent(HelpActivity.this, RegisterActivity.class);
                            startActivityForResult(intent, 0);
                        } else {
                            Toast.makeText(HelpActivity.this, "شما قبلا وارد شده اید.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                register_btn.startAnimation(startAnimation);
            }
        });
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation startAnimation = AnimationUtils.loadAnimation(HelpActivity.this, R.anim.listanim);
                startAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Only help mode 0 continues into NatCityActivity; in every mode the help
                        // screen then finishes, so it is removed from the back stack.
                        if (pref.getHelpMode(HelpActivity.this) == 0) {
                            final Intent intent = new Intent(HelpActivity.this, NatCityActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                continue_btn.startAnimation(startAnimation);
            }
        });
    }


    // Translates taps and flings on a view into page navigation callbacks
    public abstract class SwipeGestureListener implements View.OnTouchListener {
        /**
         * Built once per listener with SimpleGestureHandler, which calls back into the abstract
         * navigation methods below.
         */
        public final GestureDetector detector;

        public SwipeGestureListener(Context context) {
            detector = new GestureDetector(context, new SimpleGestureHandler());
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returns the detector's verdict, which is true for every touch-down because
            // SimpleGestureHandler.onDown returns true.
            return detector.onTouchEvent(event);
        }

        public abstract void onSwipeLeft();

        public abstract void onSwipeRight();

        public abstract void onSingleTap();

        /**
         * Vertical swipes default to doing nothing, so subclasses only have to handle the
         * horizontal swipes and taps.
         */
        public void onSwipeUp() {
        }

        public void onSwipeDown() {
        }

        public abstract void onDoubleTap();

        public final class SimpleGestureHandler extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Classifies the fling by its dominant axis, then requires both more than 100
                // pixels of travel and more than 100 pixels per second on that axis. Example: a
                // drag from x=400 to x=200 with 30 pixels of vertical drift at velocityX -800
                // gives diffX -200, horizontal wins, both thresholds pass, and because diffX is
                // negative onSwipeLeft runs.
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0)
                                onSwipeRight();
                            else
                                onSwipeLeft();
                            result = true;
                        }
                    } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                        // Positive diffY means the finger moved down the screen, since screen y
                        // grows downward.
                        if (diffY > 0)
                            onSwipeDown();
                        else
                            onSwipeUp();
                        result = true;
                    }
                } catch (Exception e) {
                    // Any exception while reading the events is logged and the fling is reported
                    // as not handled.
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Qualified with SwipeGestureListener.this because this handler's own
                // onDoubleTap(MotionEvent) has the same name.
                SwipeGestureListener.this.onDoubleTap();
                return true;
            }
        }
    }
}
