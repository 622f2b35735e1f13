/*
 * Builds the welcome text as a list of titled paragraphs. Each body is read from a string resource
 * through the given Context, and the list order follows the order of the add calls.
 */
package com.pelnolia.melbournevictransit;

import android.content.Context;

import com.pelnolia.melbournevictransit.model.Paragraph;

import java.util.ArrayList;
import java.util.List;

public class Const {

    public static List<Paragraph> getWelcome(Context context) {
        List<Paragraph> data = new ArrayList<>();

        data.add(new Paragraph("Introduction", context.getString(R.string.introduct)));
        data.add(new Paragraph("Accuracy", context.getString(R.string.accuracy)));
        data.add(new Paragraph("Privacy & Data Usage", context.getString(R.string.privacy)));

        return data;
    }

}
