/*
 * Base fragment for the app's screens: it logs creation and time ticks, and gives subclasses the
 * hosting activity as an ActivityClient.
 */
package com.pelnolia.melbournevictransit.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelnolia.api_ptv3.utils.my;
import com.pelnolia.melbournevictransit.Fragments.client.ActivityClient;
import com.pelnolia.melbournevictransit.Fragments.client.FragmentClient;

public abstract class PTVFragment extends Fragment implements FragmentClient {

    private static final String TAG = "ptvfragment";

    @Override
    public void onTimeTick() {
        my.log(TAG, "onTimeTick()");
    }

    protected ActivityClient getActivityClient() {
        // The cast needs the host activity to implement ActivityClient; before attachment
        // getActivity is null, and so is this result.
        return (ActivityClient) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        my.log(TAG, "onCreate()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
