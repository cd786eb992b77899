package com.alorma.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the timeline library's RoundTimelineView, which can't be had here: a round marker
 * on a vertical line, the same for every type and alignment.
 */
public class RoundTimelineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(25, 118, 210));
        paint.setStrokeWidth(4);
    }

    public void setTimelineType(int timelineType) {
        invalidate();
    }

    public void setTimelineAlignment(int timelineAlignment) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), paint);
        canvas.drawCircle(x, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 3f, paint);
    }
}
