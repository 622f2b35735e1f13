/*
 * A horizontal LinearLayout that shows one of its first two children at a time and swaps between
 * them with slide animations. childToggled records the visible child, 0 or 1. toggle flips it, and
 * setToggle moves to a given child, copying the outgoing child's height onto the incoming one's
 * params so the view keeps its size. Until two children exist, init hides nothing, and the
 * one-argument addView retries it until a second child arrives.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.pelnolia.melbournevictransit.R;

public class HorizontalSlideView extends LinearLayout
{
    private int childToggled = 0;
    /**
     * Set once the second child has been hidden, so later addView calls do not rerun init.
     */
    private boolean init;

    public HorizontalSlideView(Context context)
    {
        super(context);
        init();
    }

    public HorizontalSlideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HorizontalSlideView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setOrientation(HORIZONTAL);
        setToggle(0, false);
        // setToggle(0) changes nothing while childToggled is already 0, so child 1 is hidden here.
        if (getChildCount() >= 2)
        {
            init = true;
            getChildAt(1).setVisibility(View.GONE);
        }
    }

    @Override
    public void addView(View child)
    {
        super.addView(child);
        if (!init && getChildCount() >= 2)
        {
            init();
        }
    }

    public int getToggledChild()
    {
        return childToggled;
    }

    public int toggle()
    {
        // With fewer than two children there is nothing to swap, so the current index is returned
        // unchanged.
        if (getChildCount() >= 2)
        {
            if (childToggled == 0)
            {
                setToggle(1, true);
            }
            else
            {
                setToggle(0, true);
            }
        }
        return childToggled;
    }

    public int setToggle(int toggle, boolean animate)
    {
        if (childToggled != toggle)
        {
            if (toggle == 0)
            {
                // The height is taken from the child being hidden and written into the shown
                // child's params, so the view keeps the same height across the swap.
                int childHeight = getChildAt(1).getHeight();

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(0).getLayoutParams();
                layoutParams.height = childHeight;
                getChildAt(1).setVisibility(View.GONE);
                getChildAt(0).setVisibility(View.VISIBLE);
                if (animate)
                {
                    getChildAt(1).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.act_slide_out_right));
                    getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.act_slide_in_right));

                }
                childToggled = 0;
            }
            else if (toggle == 1)
            {
                int childHeight = getChildAt(0).getHeight();
                getChildAt(0).setVisibility(View.GONE);
                getChildAt(1).setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChildAt(1).getLayoutParams();
                layoutParams.height = childHeight;
                childToggled = 1;

                if (animate)
                {
                    getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.act_slide_out_left));
                    getChildAt(1).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.act_slide_in_left));
                }
            }

        }
        // Returns the requested index, not childToggled; a value other than 0 or 1 changes nothing
        // but is still returned.
        return toggle;
    }
}
