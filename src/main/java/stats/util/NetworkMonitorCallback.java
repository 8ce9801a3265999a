/*
 * Bridges ConnectivityManager network callbacks to NetworkMonitor, reporting true when a network
 * becomes available and false when one is lost; TimeHelper checks that monitor before requesting
 * server time.
 */
package stats.util;

import android.net.ConnectivityManager;
import android.net.Network;

import analytics2.EventLogger;

class NetworkMonitorCallback extends ConnectivityManager.NetworkCallback {

    final NetworkMonitor monitor;

    NetworkMonitorCallback(NetworkMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        EventLogger.logDebug("NetWorkMonitor >>> : _NetworkCallback onAvailable");
        monitor.onNetworkChanged(true);
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        EventLogger.logDebug("NetWorkMonitor >>> : _NetworkCallback onLost");
        monitor.onNetworkChanged(false);
    }
}
