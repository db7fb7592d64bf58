/*
 * Checks that fixed R constants resolve to the expected resource names. It runs with a plain
 * Application, so none of the app's own startup code runs. getResourceName returns the full
 * "package:type/entry" form, while getResourceEntryName returns only the entry.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hand-written R values name the resources that aapt built. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {
    @Test
    public void handWrittenIdsResolveToTheirOwnNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("com.app.weatherclock:style/AppTheme", res.getResourceName(R.style.AppTheme));
        assertEquals("network_security_config", res.getResourceEntryName(R.xml.network_security_config));
        assertEquals("ic_launcher", res.getResourceEntryName(R.drawable.ic_launcher));
        assertEquals("loading_img", res.getResourceEntryName(R.id.loading_img));
    }
}
