// Stand-in for the TextDrawable library: a rectangle or circle filled with one colour, with its
// text drawn centred in white.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {
    private final String text;
    private final boolean round;
    private final int width;
    private final int height;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, boolean round, int width, int height) {
        this.text = text;
        this.round = round;
        this.width = width;
        this.height = height;
        fill.setColor(color);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (round)
            canvas.drawOval(new RectF(b), fill);
        else
            canvas.drawRect(b, fill);
        // The text size is always half the shorter side of the bounds. The library uses the same
        // default, but it also lets fontSize() set another size, and this stub offers no way to do
        // that.
        textPaint.setTextSize(Math.min(b.width(), b.height()) / 2f);
        float baseline = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, b.exactCenterX(), baseline, textPaint);
    }

    /** -1 (no intrinsic size, fill the bounds) unless a width was configured. */
    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Both the shape step and the config step of the chain: beginConfig() and endConfig() return it. */
    public static final class Builder {
        private int width = -1;
        private int height = -1;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(text, color, false, width, height);
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color, true, width, height);
        }
    }
}
