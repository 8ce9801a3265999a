/*
 * A lazily created singleton. The available flag is seeded once in init and afterwards changed
 * only by onNetworkChanged, which the registered callback calls from the connectivity thread.
 * Listeners sit in a list guarded by its own lock, separate from the instance lock that init and
 * getInstance use. Each change is delivered to a snapshot of that list, taken under the lock and
 * notified outside it.
 */
package stats.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.ArrayList;

import analytics2.EventLogger;
import stats.callback.ActionListener;

/**
 * Process-wide network state. init reads the current state and registers a network callback;
 * listeners hear onComplete when the network comes back and onError when it is lost.
 */
public class NetworkMonitor {
    private static NetworkMonitor instance;
    private final ArrayList<ActionListener> listeners = new ArrayList<>();
    /**
     * volatile so that isAvailable, which takes no lock, sees writes made on the callback thread.
     */
    private volatile boolean available;

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * Reads the state at once, so isAvailable is right before any callback arrives, then registers
     * the callback on the context's ConnectivityManager.
     */
    public synchronized void init(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager no callback is registered and available stays false.
        if (cm == null) {
            return;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Seeded from getActiveNetworkInfo so the first callback is compared against the real
        // state. A later onAvailable while already connected therefore notifies nobody.
        available = info != null && info.isConnected();
        try {
            // registerDefaultNetworkCallback exists from Android 7 (API level 24) and follows the
            // default network. Earlier releases register for every network that matches an empty
            // NetworkRequest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cm.registerDefaultNetworkCallback(new NetworkMonitorCallback(this));
            } else {
                cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new NetworkRequestCallback(this));
            }
        } catch (Exception e) {
            // The failure is only logged. available keeps the value just read, and since no
            // callback exists it never changes afterwards.
            EventLogger.logError("NetWorkMonitor register error: " + e.getMessage());
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public void addListener(ActionListener listener) {
        synchronized (listeners) {
            // A listener added twice is still notified only once per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ActionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Notifies only a change of state, since onAvailable comes once per network.
     */
    void onNetworkChanged(boolean isAvailable) {
        // Example: with available true, an onAvailable for a second network returns here without
        // notifying anyone. A later onLost notifies onError once.
        if (available == isAvailable) {
            return;
        }
        available = isAvailable;
        ArrayList<ActionListener> copy;
        synchronized (listeners) {
            // The copy lets a listener add or remove listeners while being notified, without a
            // ConcurrentModificationException and without holding the lock during its callback.
            copy = new ArrayList<>(listeners);
        }
        for (ActionListener listener : copy) {
            if (isAvailable) {
                listener.onComplete();
            } else {
                listener.onError();
            }
        }
    }
}
