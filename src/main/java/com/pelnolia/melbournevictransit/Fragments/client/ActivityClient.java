package com.pelnolia.melbournevictransit.Fragments.client;

import android.view.View;
import android.view.ViewGroup;

/**
 * Implemented by the hosting activity. The methods that return ActivityClient return the client
 * itself, so calls can be chained.
 */
public interface ActivityClient {


    /**
     * displays a message
     * @param id identifies the notification
     * @param resID
     * @param message
     * @param listener called when the notification is clicked
     * */
    ActivityClient postMessage(int id, int resID, String message, View.OnClickListener listener);

    /**
     * posts a default Network error notification
     * */
    ActivityClient postNetworkError();

    /**
     * @param iconId the drawable resource id
     * @param clickListener on click listeners
     * */
    ActivityClient setFloatingAction(int iconId, View.OnClickListener clickListener);

    /**
     * to access the Layout Header's container and add stuff
     * */
    ViewGroup getHeaderView();

    /***
     * shows or hides the loading icon
     * @param loading
     */
    ActivityClient showLoading(boolean loading);
}
