package com.app.weatherclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the app in Robolectric as a device would: activities, the main looper and background work. */
public final class Device {
    private static final List<ActivityController<?>> open = new ArrayList<>();

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept for
        // destroyAll.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that an intent names, as the system does. */
    public static Activity launch(Intent intent) {
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper, its clock and the background threads run until done, at most seconds long. */
    public static boolean run(BooleanSupplier done, int seconds) {
        // frames come as the clock moves, so a running animation can't rush the app's timeouts
        ShadowChoreographer.setPaused(true);
        // The limit is wall time; each turn moves the looper clock 50 ms but sleeps only 20 ms, so
        // a 30-second run can carry the app past a 20-second timeout.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                // The sleep gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** The next screen of the app that the activity or the application started, or null; system screens are passed over. */
    public static Intent nextStarted(Activity from) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent with no component, a system screen, is dropped and the next one read; each
        // read takes its intent off the list, so this ends.
        return intent == null || intent.getComponent() != null ? intent : nextStarted(from);
    }

    /** Waits for the next started activity and launches it. */
    public static Activity follow(Activity from, int seconds) {
        Intent[] next = new Intent[1];
        // A one-slot array, since the lambda can't assign a local.
        if (!run(() -> (next[0] = nextStarted(from)) != null, seconds)) throw new AssertionError("nothing started from " + from);
        return launch(next[0]);
    }

    public static void destroyAll() {
        for (ActivityController<?> c : open) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the app
            }
        }
        // Cleared so the next test destroys only its own.
        open.clear();
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree; empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** A view animation shared by several views ends for one of them only; end it for all. */
    private static void endAnimations(View view) {
        // Fill-after animations are kept, as clearing them would undo their end state.
        if (view.getAnimation() != null && view.getAnimation().hasEnded() && !view.getAnimation().getFillAfter()) view.clearAnimation();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // At least 1×1: a view not yet laid out is 0 wide, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // the first draws start and end the running view animations; the last shows them done
        for (int frame = 0; frame < 3; frame++) {
            // Each frame moves the clock a second.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            endAnimations(root);
            root.draw(new Canvas(bitmap));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
