package com.pelnolia.melbournevictransit.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes a view's height from one value to another over the platform's short animation time.
 */
public class HeightAnimation extends Animation {
    private final View view;
    private final int fromHeight;
    private final int toHeight;
    private final int originalHeight;

    public HeightAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.originalHeight = view.getLayoutParams().height;
        setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // At the end the view gets its own height setting back, so a wrap_content view
        // still fits different content when its row is reused.
        if (interpolatedTime < 1)
            params.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        else
            params.height = originalHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
