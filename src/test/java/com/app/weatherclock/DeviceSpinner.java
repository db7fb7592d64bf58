package com.app.weatherclock;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A spinner that reports a new selection after its next layout, with the selected row, as a
 * device does; Robolectric's own reports it at once, before any row exists.
 */
@Implements(AbsSpinner.class)
public class DeviceSpinner extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // Calls AbsSpinner's own setSelection, skipping ShadowAbsSpinner's, so the selection is
        // reported after layout.
        reflector(SpinnerReflector.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        /**
         * Direct reaches the real method, not the shadow.
         */
        @Direct
        void setSelection(int position);
    }
}
