/*
 * Builds a body-text TextView from a layout resource and sets its text.
 */
package com.pelnolia.melbournevictransit.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnolia.melbournevictransit.R;

public class GazelleViewFactory
{
    public static TextView getBodyTextView(Context context, String body, ViewGroup parent)
    {
        // Passing false uses the parent only for layout params; the caller must add the view
        // itself.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.gazelle_bodytext, parent, false);
        view.setText(body);
        return view;
    }
}
