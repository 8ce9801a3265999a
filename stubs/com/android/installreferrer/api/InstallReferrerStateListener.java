/*
 * Stand-in for the Play Install Referrer library's
 * com.android.installreferrer.api.InstallReferrerStateListener: told when the connection to the
 * store's referrer service is set up (with an InstallReferrerResponse code) or lost.
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
