package com.pelnolia.melbournevictransit.Fragments.client;

/**
 * Implemented by fragments. The Activity calls onTimeTick on those fragments that ask for time
 * events.
 */
public interface FragmentClient {

    /**
     * Called periodically on fragments that request time events from the
     * Activity class. For updating the view and doing various time related stuff
     * */
    void onTimeTick();

}
