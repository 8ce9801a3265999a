/*
 * Holds the monitor it reports to and turns two connectivity events into onNetworkChanged calls,
 * writing a debug log line for each first. The Network argument is not looked at.
 */
package stats.util;

import android.net.ConnectivityManager;
import android.net.Network;

import analytics2.EventLogger;

/**
 * Same forwarding as NetworkMonitorCallback: onAvailable reports true and onLost reports false to
 * the monitor, after the base callbacks.
 * NetworkMonitor registers it for a NetworkRequest before Android 7, which has no default network
 * callback.
 */
class NetworkRequestCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Set once in the constructor; NetworkMonitor.init passes itself in.
     */
    final NetworkMonitor monitor;

    NetworkRequestCallback(NetworkMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        EventLogger.logDebug("NetWorkMonitor >>> : _NetworkCallback onAvailable");
        // With several matching networks, each one's onAvailable reports true. Losing any one of
        // them reports false even while another is still up, because the monitor compares only
        // with its last value.
        monitor.onNetworkChanged(true);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        EventLogger.logDebug("NetWorkMonitor >>> : _NetworkCallback onLost");
        monitor.onNetworkChanged(false);
    }
}
