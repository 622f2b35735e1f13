package com.pelnolia.melbournevictransit.util;

/**
 * Small text helpers for labels.
 */
public class StringUtil {

    /**
     * The first letter of the text in upper case, skipping digits, spaces and punctuation, so
     * "12-Swanston St" gives "S". Text without a letter gives an empty string.
     */
    public static String getFirstLetter(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetter(c))
                return String.valueOf(Character.toUpperCase(c));
        }
        return "";
    }
}
