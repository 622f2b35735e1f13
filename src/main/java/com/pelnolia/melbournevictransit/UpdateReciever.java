/*
 * A broadcast receiver that writes one log line for each broadcast it receives, without looking at
 * the intent or its action.
 */
package com.pelnolia.melbournevictransit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnolia.api_ptv3.utils.my;

public class UpdateReciever extends BroadcastReceiver{
    private static final String TAG = "updateReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        my.log(TAG, "UpdateReciever.onRecieve()");
    }
}
