package com.app.weatherclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {
    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Text is drawn along a path instead of by the parent, so normal horizontal layout is skipped.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Paint textPaint = getPaint();
        textPaint.setColor(getTextColors().getDefaultColor());
        int pb = getPaddingBottom();
        int pt = getPaddingTop();
        int w = getWidth();
        int h = getHeight();

        // Text runs bottom-to-top along a vertical line near the right edge
        // Places the line at 9/11 of the width; for w = 110 that is x = 90.
        float x = (float) (w * 9) / 11;
        Path path = new Path();
        // Starts from the bottom minus both paddings, so for h = 200, pb = 10, pt = 10 the path
        // runs from y = 180 up to y = 10.
        path.moveTo(x, h - pb - pt);
        path.lineTo(x, pt);

        canvas.drawTextOnPath(getText().toString(), path, 0, 0, textPaint);
    }
}
