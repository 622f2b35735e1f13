package com.pelnolia.api_ptv3;

import android.content.Context;

/**
 * This factory provides singleton <code>PTVServer</code> instances, either a
 * live or a mock server.
 */
public class PTVServerFactory {
    private static PTVServer ptvServer;
    private static PTVServer mockServer;

    /**
     *
     * @param context The Android <code>Context</code>; its application context is used.
     * @return The singleton PTV server for production usage.
     */
    public static PTVServer getLiveServer(Context context) {
        // Created lazily on first call. Later calls return the same instance and ignore their
        // context.
        if (ptvServer == null) {
            ptvServer = new LivePTVServer(context.getApplicationContext());
        }
        return ptvServer;
    }

    /**
     *
     * @param context The Android <code>Context</code> passed to the mock server.
     * @return The singleton mocked PTV server.
     */
    public static PTVServer getMockServer(Context context) {
        if (mockServer == null) {
            // Unlike the live server, the mock receives the context exactly as passed.
            mockServer = new MockPTVServer(context);
        }
        return mockServer;
    }
}
