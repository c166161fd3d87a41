/*
 * One-method callback; implementations get the new ConnectionType value and decide how to react.
 */
package com.android.disney.listeners;

import com.android.disney.managers.NetworkManager;

/** Told by NetworkManager of each change of the network connection. */
public interface ConnectionListener {
	void onConnectionChanged(NetworkManager.ConnectionType type);
}
