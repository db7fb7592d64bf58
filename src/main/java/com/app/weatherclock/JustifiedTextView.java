/*
 * Breaks the text into lines with lines(), which onMeasure and onDraw both call with the inner
 * width, so the measured height matches what is drawn. Setters that change glyph size or spacing
 * request a new layout; color and alignment only redraw.
 */
package com.app.weatherclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text drawn in full-width lines: the words of every line but a paragraph's last are spread to
 * fill the width. With Paint.Align.RIGHT the words run from the right, for right-to-left text.
 */
public class JustifiedTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int lineSpacing;
    private Paint.Align alignment = Paint.Align.LEFT;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default size is 14sp, scaled by the display metrics in setTextSize.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setLineSpacing(int spacing) {
        lineSpacing = spacing;
        requestLayout();
    }

    public void setAlignment(Paint.Align align) {
        alignment = align;
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
    }

    /** The words of each line; a line ending its paragraph is marked by a null after it. */
    private List<List<String>> lines(int width) {
        List<List<String>> lines = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            List<String> line = new ArrayList<>();
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                line.add(word);
                // A word stays while the joined line fits; a line's first word is never moved, so
                // a word wider than the view sits alone and overflows.
                if (line.size() > 1 && paint.measureText(String.join(" ", line)) > width) {
                    line.remove(line.size() - 1);
                    lines.add(line);
                    line = new ArrayList<>(Arrays.asList(word));
                }
            }
            // Added even when empty, so a blank paragraph still takes one line of height.
            lines.add(line);
            lines.add(null);
        }
        return lines;
    }

    private float lineHeight() {
        return paint.getFontSpacing() + lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = 0;
        // Null markers are skipped; empty lists from blank paragraphs are counted.
        for (List<String> line : lines(width - getPaddingLeft() - getPaddingRight())) if (line != null) count++;
        int height = (int) (count * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        List<List<String>> lines = lines(width);
        // ascent is negative, so subtracting it puts the first baseline one ascent below the top
        // padding.
        float y = getPaddingTop() - paint.ascent();
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < lines.size(); i++) {
            List<String> line = lines.get(i);
            if (line == null) continue;
            float words = 0;
            for (String word : line) words += paint.measureText(word);
            // The list always ends with a null marker, so i + 1 exists for any non-null line.
            boolean last = lines.get(i + 1) == null;
            // Example: width 200 and words of 40, 50 and 30 give gap (200 - 120) / 2 = 40, so the
            // last word ends at the edge; a paragraph's last line or a one-word line uses a space
            // width instead.
            float gap = last || line.size() < 2 ? paint.measureText(" ") : (width - words) / (line.size() - 1);
            boolean right = alignment == Paint.Align.RIGHT;
            float x = right ? getPaddingLeft() + width : getPaddingLeft();
            for (String word : line) {
                float w = paint.measureText(word);
                canvas.drawText(word, right ? x - w : x, y, paint);
                // Paint alignment is forced to LEFT above, so for right-aligned text each word is
                // placed at x - w, and x then steps left past it and the gap.
                x += right ? -(w + gap) : w + gap;
            }
            y += lineHeight();
        }
    }
}
