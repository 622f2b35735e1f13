package com.pelnolia.api_ptv3.model;

/**
 * Allows access to the PTVRun data without exposing the functions
 * to mutate it.
 */
public interface PTVRunReadable
    extends PTVReadableTransportType
{
    /**
     * Get the dest_ID used as a key for destination names.
     *
     * @return The destination key.
     */
    public int getDestinationID();
    /**
     * @return The destination name for the destination ID.
     */
    public String getDestinationName();
    /**
     * The number of skipped stops.
     *
     * @return The stops skipped by that value.
     */
    public int getNumSkipped();
    /**
     * The id used to describe the run.
     *
     * @return The run id.
     */
    public int getRunID();
    /**
     * Access to the actual run object.
     *
     * @return A run representation.
     */
    public PTVRun getRun();
    /**
     * @return A read-only view of the run.
     */
    public PTVRunReadable getRunReadable();
}
