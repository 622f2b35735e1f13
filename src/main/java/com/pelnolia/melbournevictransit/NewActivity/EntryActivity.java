/*
 * Entry screen that picks a start screen from a fixed mode, launches it and finishes at once, so
 * it never stays on the back stack.
 */
package com.pelnolia.melbournevictransit.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class EntryActivity extends AppCompatActivity {

    private final int ENTRY_MODE = 0;

    private final static int NEARBY = 0;
    private final static int MODE_STATION = 1;
    private final static int MODE_JOURNEY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();

        // ENTRY_MODE is 0, which matches NEARBY, so this branch opens PTVActivity with
        // ACTION_VIEW.
        switch (ENTRY_MODE){
            case NEARBY:
                intent.setClass(this, PTVActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                break;
            case MODE_STATION:
                intent.setClass(this, NewStationActivity.class);
                break;
        }

        startActivity(intent);
        finish();
    }
}
