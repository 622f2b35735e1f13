/*
 * Static helpers for user feedback. They build the notification shown when location permission is
 * denied, give a very short vibration, and show a dialog holding a single titled passage whose Ok
 * button closes it.
 */
package com.pelnolia.melbournevictransit.util;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.View.GenericDialog;
import com.pelnolia.melbournevictransit.View.ParagraphAdapter;
import com.pelnolia.melbournevictransit.model.MyNotification;
import com.pelnolia.melbournevictransit.model.Paragraph;

import java.util.ArrayList;
import java.util.List;

public class UserUtility {

    /**
     * A negative id keeps this notification apart from ones given ordinary ids.
     */
    private static final int ID_PERMISSION_REQUEST_DENIED = -1;



    public static MyNotification createLocationDenied(){
        return new MyNotification(ID_PERMISSION_REQUEST_DENIED,R.drawable.ic_announcement_white_24dp,"");
    }

    public static void buzz(Context c) {
        Vibrator v = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 2 milliseconds, giving a brief tick; the context must provide a vibrator
        // service.
        v.vibrate(2);
    }

    public static void postSimpleDialogMessage(String dialogTitle, String passageTitle, String passageText, Context context){
        ParagraphAdapter paraAdapter = new ParagraphAdapter();
        List<Paragraph> paraData = new ArrayList<>();
        // The adapter gets a one-element list holding the single passage.
        paraData.add(new Paragraph(passageTitle,passageText));
        paraAdapter.setData(paraData);
        // Declared final so the click listener below can refer to it and dismiss it.
        final GenericDialog dialog = new GenericDialog(context,false,dialogTitle,paraAdapter,"Ok");
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
