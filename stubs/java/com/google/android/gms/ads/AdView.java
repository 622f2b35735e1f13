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

    /** No ad service is reached, so nothing is shown. */
    public void loadAd(AdRequest request) {
    }
}
