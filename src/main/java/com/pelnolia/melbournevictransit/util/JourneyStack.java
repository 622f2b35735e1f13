/*
 * Keeps one process-wide list of timetable values used as a stack. addToStack pushes onto the end,
 * pop removes the most recent entry, and clear empties the whole list.
 */
package com.pelnolia.melbournevictransit.util;

import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.api_ptv3.utils.my;

import java.util.ArrayList;
import java.util.List;

public class JourneyStack{

    /**
     * Public and static, so every caller shares this one list; the top of the stack is the last
     * element.
     */
    public static List<PTVTimetableValue> routeStack = new ArrayList<>();
    private static final String TAG = "journeyStack";

    public static void addToStack(PTVTimetableValue timetableValue){
        my.log(TAG,"adding to journey stack");
        routeStack.add(timetableValue);
    }


    public static void peekStack() {

    }

    public static void clear(){
        my.log(TAG,"clearing journey stack");
        routeStack.clear();
    }

    public static void pop(){
        my.log(TAG,"journey pop");
        // Popping an empty stack does nothing instead of throwing.
        if (routeStack.size() > 0){
            routeStack.remove( routeStack.size() - 1);
        }

    }


}
