package com.pelnolia.api_ptv3.callbacks;

/**
 * Listener for changes in the client's connection to the data services.
 */
public interface PTVConnectionCallbacks {
	/**
	 * called when the PTVClient manager is first connected to the data
	 * services
	 */
	public void onPTVClientConnected();

	/**
	 * Called if the client disconnected to the data service for some reason
	 */
	public void onPTVClientDisconnected();

	/**
	 * Called if the client is reconnected to the data service
	 */
	public void onPTVClientReconnected(boolean wasConnected);
}
