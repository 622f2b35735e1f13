/*
 * Immutable pair of a title string and a body string.
 */
package com.pelnolia.melbournevictransit.model;

public class Paragraph {
    public final String title;
    public final String body;

    public Paragraph(String title,String body) {
        this.title = title;
        this.body = body;
    }
}
