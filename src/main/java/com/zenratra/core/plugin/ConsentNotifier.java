/*
 * Marks consent as checked and given, stores consent_given when the store exists, then posts the
 * listener's agree() to the main handler.
 */
package com.zenratra.core.plugin;

import com.zenratra.utils.LogUtils;

/**
 * Records the user's consent once the policy dialog is confirmed and tells the host's consent
 * listener, on the main looper.
 */
public class ConsentNotifier {

    /**
     * The user confirmed the policy: consent is checked and given, and listener hears agree().
     * A null listener is allowed.
     */
    public static void dispatch(final ConsentListener listener) {
        // The flags and the stored value are set before the null check, so consent is recorded
        // even when there is no listener.
        PluginConfig.consentChecked = true;
        PluginConfig.consentGiven = true;
        if (PluginHost.preferences != null) {
            PluginHost.preferences.putBoolean("consent_given", true);
        }
        if (listener == null) {
            return;
        }
        PluginHost.handler.post(new Runnable() {
            @Override
            public void run() {
                // Logging the exception from agree() keeps it from reaching the main looper.
                try {
                    listener.agree();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
    }
}
