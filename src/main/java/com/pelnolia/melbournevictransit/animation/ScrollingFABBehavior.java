/*
 * Slides a view vertically in step with an AppBarLayout's position, so the view moves out as the
 * bar scrolls away. layoutDependsOn accepts any AppBarLayout as a dependency.
 * onDependentViewChanged maps the bar's Y offset onto a travel distance of the view's height plus
 * its bottom margin. setReverse flips which end of the bar's travel shows the view.
 */
package com.pelnolia.melbournevictransit.animation;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.pelnolia.melbournevictransit.R;

public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * False by default: the view rests in place while the bar is at rest. True: it starts pushed
     * down and comes in as the bar scrolls off.
     */
    private boolean reverse;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View fab, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    public void setReverse(boolean rev) {
        this.reverse = rev;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View view, View dependency) {
        if (dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view
                    .getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            parent.findViewById(R.id.toolbar).getHeight();
            dependency.getHeight();
            int distanceToScroll = view.getHeight() + fabBottomMargin;
            parent.findViewById(R.id.toolbar).getY();
            // Offset as a fraction of the travel distance, clamped to [-1,1]; e.g. bar Y -60, view
            // height 56 and margin 16 (distance 72) gives about -0.83.
            float ratio = dependency.getY()/distanceToScroll;
            if (ratio < -1) {
                ratio = -1;
            }
            else if (ratio > 1) {
                ratio = 1;
            }
            // With distance 72, ratio 0 gives 72 reversed or 0 normally; ratio -1 gives 0 reversed
            // or 72 normally.
            if (reverse) {
                view.setTranslationY(distanceToScroll*(1+ratio));
            } else {
                view.setTranslationY(-distanceToScroll*ratio);
            }
        }
        return true;
    }
}
