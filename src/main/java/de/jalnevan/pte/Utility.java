/*
 * Replaces a null destination list with a new empty ArrayList, so callers can iterate the result
 * without checking for null.
 */
package de.jalnevan.pte;

import de.jalnevan.pte.dto.LineDestination;

import java.util.ArrayList;
import java.util.List;

public class Utility
{
    public static List<LineDestination> checkNotNull(List<LineDestination> destinations)
    {

        if (destinations == null) {
            destinations = new ArrayList<>();
        }
        return destinations;
    }

    public static void checkNotNull(String s){

    }
}
