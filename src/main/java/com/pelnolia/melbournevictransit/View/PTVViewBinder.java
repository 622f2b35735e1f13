/*
 * Fills a banner header view with a title and a square text icon. The second overload reads the
 * short text, title and transport type from an IPTVDisplay and passes them to the first.
 */
package com.pelnolia.melbournevictransit.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.pelnolia.api_ptv3.model.IPTVDisplay;
import com.pelnolia.api_ptv3.utils.PTVUtility;
import com.pelnolia.melbournevictransit.R;

public class PTVViewBinder {
    /**
     * bannerHeader must contain the station_image and banner_name views; PTVUtility picks the
     * icon's look from boxText and type.
     */
    public static void bindBannerHeader(View bannerHeader, String boxText, String headerText, int type) {
        ImageView image = bannerHeader.findViewById(R.id.station_image);
        TextView text = bannerHeader.findViewById(R.id.banner_name);
        text.setText(headerText);
        TextDrawable drawable = PTVUtility.createSquareDrawable(boxText, type, bannerHeader.getContext());
        image.setImageDrawable(drawable);
    }

    public static void bindBannerHeader(View bannerHeader, IPTVDisplay displayObject) {
        bindBannerHeader(bannerHeader, displayObject.getShortText(), displayObject.getTitleText(), displayObject.getTransportType());
    }
}
