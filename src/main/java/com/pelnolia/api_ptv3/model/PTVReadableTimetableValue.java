/*
 * A departure that reads as a platform and a run, plus its time, the time remaining and whether it
 * has departed.
 */
package com.pelnolia.api_ptv3.model;

import org.joda.time.DateTime;

public interface PTVReadableTimetableValue extends PTVReadablePlatform, PTVRunReadable
{
    DateTime getDepartTime();

    long millisToDepart();

    boolean hasDeparted();
}
