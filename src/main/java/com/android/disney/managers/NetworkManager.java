package com.android.disney.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.disney.Global;
import com.android.disney.listeners.ConnectionListener;

/**
 * Network utility manager class. Handles network connectivity listeners and dispatches notifications to components which have registered
 * their interest.
 *
 */
public final class NetworkManager {
    // Network connection type
    public enum ConnectionType {
        NOT_CONNECTED,
        WIFI,
        MOBILE
    }

    /**
     * Basic method which will verify that the application has
     * Internet connectivity
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        // A null context reports no connection rather than throwing.
        if(context != null){
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network counts as available only when it exists, reports available, and reports
            // connected.
            if(activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()){
                isConnected = true;
            }
        }

        return isConnected;
    }

    /**
     * Attempt to notify any listeners of the current network connection state.
     *
     * @param ctx - Application context.
     */
    public static void notifyConnectionListeners(Context ctx) {
        // Only retrieve connection type if listeners exist
        if (Global.connectionListeners.size() != 0) {
            ConnectionType type = getConnectionType(ctx);
            // Fire any currently registered connection listeners
            dispatchConnectionType(type);
        }
    }

    /**
     * Get current mobile device network connection state.
     *
     * @return ConnectionType enum value.
     */
    public static ConnectionType getConnectionType(Context ctx) {
        // Unlike isNetworkAvailable, a null ctx is not checked here and will throw.
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Default connection type
        ConnectionType type = ConnectionType.NOT_CONNECTED;

        NetworkInfo info = manager.getActiveNetworkInfo();

        // The type is taken from the active network alone; available and connected are read but do
        // not affect the result, so a mobile or wifi network that is still connecting reports
        // MOBILE or WIFI. Any other network type stays NOT_CONNECTED.
        if (info != null) {
            boolean available = info.isAvailable();
            boolean connected = info.isConnected();

            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    type = ConnectionType.MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    type = ConnectionType.WIFI;
                    break;
                default:
                    break;
            }
        }

        return type;
    }

    /**
     * Notify any application listeners of a change in connectivity state.
     *
     * @param connectionType - Current connectivity state.
     */
    private static void dispatchConnectionType(ConnectionType connectionType) {
        // Size is re-read each pass, so a listener added during dispatch is also notified; one
        // removing itself can shift the list and cause the next listener to be skipped.
        for (int i = 0; i < Global.connectionListeners.size(); i++) {
            Global.connectionListeners.get(i).onConnectionChanged(connectionType);
        }
    }

    /**
     * Register network connection listener with the application to receive
     * notifications of changes in the network state during use of the application.
     *
     * @param listener - ConnectionListener interface.
     */
    public static void addConnectionListener(ConnectionListener listener) {
        // Duplicates are not checked, so adding the same listener twice notifies it twice per
        // change.
        Global.connectionListeners.add(listener);
    }

    /**
     * Remove a previously registered listener.
     *
     * @param listener - ConnectionListener interface.
     */
    public static void removeConnectionListener(ConnectionListener listener) {
        Global.connectionListeners.remove(listener);
    }
}
