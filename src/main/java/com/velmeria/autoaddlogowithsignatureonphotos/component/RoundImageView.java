package com.velmeria.autoaddlogowithsignatureonphotos.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose background and image are drawn inside the largest circle that fits its
 * bounds. The colour screens set their swatches as its background.
 */
public class RoundImageView extends ImageView {

    private final Path mCirclePath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCirclePath.reset();
        mCirclePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping here, before the background is drawn, rounds the background as well.
        int saveCount = canvas.save();
        canvas.clipPath(mCirclePath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
