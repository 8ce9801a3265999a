/*
 * Stand-in for the Play Install Referrer library's com.android.installreferrer.api.ReferrerDetails:
 * the referrer the store recorded for the app's install.
 */
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    /**
     * The real class also gives click and install timestamps.
     */
    public String getInstallReferrer() {
        return installReferrer;
    }
}
