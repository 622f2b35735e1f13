package com.pelnolia.melbournevictransit.Fragments;

/**
 * A PTVFragment that adds nothing beyond its base class.
 */
public class OfflineFragment extends PTVFragment {
    public OfflineFragment() {
    }
}
