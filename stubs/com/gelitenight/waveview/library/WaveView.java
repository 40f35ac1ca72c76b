/*
 * Stand-in for the WaveView view library, which no registry here serves: a small working view
 * with only the member the app calls. It draws water filled to the given level, its surface a
 * sine wave.
 */
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path water = new Path();
    private float waterLevelRatio = 0.5f;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint.setColor(Color.rgb(0x4F, 0xC3, 0xF7));
    }

    /** The share of the height that the water fills, from 0 to 1. */
    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float surface = height * (1 - waterLevelRatio);
        float amplitude = height * 0.04f;
        water.reset();
        water.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            water.lineTo(x, surface + amplitude * (float) Math.sin(2 * Math.PI * x / width));
        }
        water.lineTo(width, height);
        water.close();
        canvas.drawPath(water, waterPaint);
    }
}
