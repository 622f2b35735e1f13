package de.jalnevan.pte;

public class Strings{

    private static final String EMPTY = "";

    /**
     * Returns the string if not null, or the empty string otherwise.
     */
    public static String nullToEmpty(final String string)
    {
        return (string == null) ? EMPTY : string;
    }

    /**
     * Returns true if the string is null, is the empty string, or consists only of whitespace.
     */
    public static boolean isNullOrEmpty(final String string)
    {

        // Starts true so that null yields true. Only content remaining after trimming sets it
        // false.
        boolean ret = true;
        if (string != null){
            String s = string.trim();
            if (s != null && !s.contentEquals("")){
               ret = false;
            }
        }
        return ret;
    }

    /**
     * Returns null if the string is the empty string, or consists only of <br>
     * whitespace.
     * Otherwise returns the string with whitespace trimmed from each end.
     */
    public static String emptyToNull(String string)
    {
        // The argument must not be null, since trim runs first. A non-null result has no leading
        // or trailing whitespace.
        string = string.trim();
        return isNullOrEmpty(string) ? null : string;
    }


}
