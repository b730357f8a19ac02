/*
 * Fills the whole view with a horizontal gradient. onSizeChanged builds the gradient to the
 * current width, and onDraw paints the view's rectangle with it.
 */
package com.pelvonor.chat.modules.chatroom.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** The room's background: a gradient between the two sides of a duel. */
public class DuelGradientView extends View {
    private final Paint paint = new Paint();

    public DuelGradientView(Context context) {
        super(context);
    }

    public DuelGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first colour sits at x = 0 and the second at x = w; CLAMP holds the end colours
        // beyond that. The gradient is rebuilt on every size change so it always spans the current
        // width.
        paint.setShader(new LinearGradient(0, 0, w, 0, 0xFFFF4D81, 0xFF4D7CFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
