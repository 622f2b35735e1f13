/*
 * An IntentService that writes one log entry for each intent it handles and does nothing else.
 */
package com.pelnolia.melbournevictransit;

import android.app.IntentService;
import android.content.Intent;

import com.pelnolia.api_ptv3.utils.my;

public class ErrorService extends IntentService{

    public ErrorService() {
        super("ErrorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        my.log("errorService", "error");
    }
}
