package com.app.weatherclock;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its launcher would (README: start the stand-in server first), follows each
 * screen it opens, prints the screen's texts and saves a screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Device.launch(launcher);
        for (int n = 1; screen != null; n++) {
            Activity current = screen;
            // An array, because the lambda below may only capture effectively final locals.
            Intent[] next = new Intent[1];
            // Waits up to 15 for this screen to start another. A null result ends the loop.
            Device.run(() -> (next[0] = Device.nextStarted(current)) != null, 15);
            System.out.println("== " + current.getClass().getSimpleName() + ": " + Device.texts(current.getWindow().getDecorView()));
            // The second screen is saved as "2-<class name>.png", so the files sort in the order
            // the screens opened.
            Device.screenshot(current, new File("target/screens/" + n + "-" + current.getClass().getSimpleName() + ".png"));
            screen = next[0] == null ? null : Device.launch(next[0]);
        }
    }
}
