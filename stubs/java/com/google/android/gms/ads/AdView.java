// Stand-in for Google Mobile Ads' AdView: an empty View; loading shows no ad and fails nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** It shows no ad, so it takes no height (a plain View would fill a wrap_content height). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** No ad service is reached, so nothing is shown. */
    public void loadAd(AdRequest request) {
    }
}
