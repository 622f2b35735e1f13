// Stand-in for Google Play services' GoogleApiClient: keeps its Context and "connects" at once,
// calling onConnected(null) on the main looper; there is no Play services process behind it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Work to undo on disconnect, e.g. location updates registered through this client. */
    private final List<Runnable> onDisconnect = new ArrayList<>();
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected || connecting)
            return;
        connecting = true;
        mainHandler.post(() -> {
            if (!connecting)
                return; // disconnected before the connection completed
            connecting = false;
            connected = true;
            for (ConnectionCallbacks c : new ArrayList<>(callbacks))
                c.onConnected(null);
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
        List<Runnable> undo = new ArrayList<>(onDisconnect);
        onDisconnect.clear();
        for (Runnable r : undo)
            r.run();
    }

    public boolean isConnected() {
        return connected;
    }

    /** Used by the stand-in location API so that disconnect() drops the client's registrations. */
    public void runOnDisconnect(Runnable action) {
        onDisconnect.add(action);
    }
}
