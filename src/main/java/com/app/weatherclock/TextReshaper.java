package com.app.weatherclock;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/** Joins Persian letters into their presentation forms, for screens that draw them unjoined. */
public class TextReshaper {
    public static String reshape(String text) {
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.TEXT_DIRECTION_LOGICAL).shape(text);
        } catch (ArabicShapingException e) {
            // A shaping failure returns the input unshaped instead of throwing to the caller.
            e.printStackTrace();
            return text;
        }
    }
}
