/*
 * Keeps the child's bottom padding enlarged by the current height of the view with id adView, on
 * top of the normal app-bar scrolling offset. layoutDependsOn registers that view as a dependency,
 * and onDependentViewChanged swaps the previously added height for the new one on each change.
 */
package com.pelnolia.melbournevictransit.animation;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.pelnolia.melbournevictransit.R;

public class MarginScroll extends AppBarLayout.ScrollingViewBehavior {
    /**
     * Height last added to the bottom padding, subtracted before adding the new height so repeated
     * callbacks don't pile up; e.g. padding 66 (base 16 plus an earlier 50), new height 60 gives
     * 66-50+60=76.
     */
    private int lastPaddingAddition;

    public MarginScroll() {
        super();
    }

    public MarginScroll(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean changed = super.onDependentViewChanged(parent, child, dependency);
        if (dependency.getId() == R.id.adView) {
            int newPaddingAddition = dependency.getHeight();
            int newPaddingValue = child.getPaddingBottom() - lastPaddingAddition + newPaddingAddition;
            lastPaddingAddition = newPaddingAddition;
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), newPaddingValue);
            // Reports true even if super saw no change, since the padding was just rewritten.
            return true;
        }
        return changed;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency.getId()==R.id.adView) {
            return true;
        }
        else {
            return super.layoutDependsOn(parent, child, dependency);
        }
    }
}
