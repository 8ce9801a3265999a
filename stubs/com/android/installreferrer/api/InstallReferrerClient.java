/*
 * Stand-in for the Play Install Referrer library's
 * com.android.installreferrer.api.InstallReferrerClient. The connection to the store's service is
 * always set up (OK, told on the main looper), and the store answers as it does for an install
 * that came from no campaign: "utm_source=google-play&utm_medium=organic". A test sets another
 * install's referrer with setInstallReferrer.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }

    /** The referrer the store gives for an organic install. */
    public static final String ORGANIC_REFERRER = "utm_source=google-play&utm_medium=organic";

    private static volatile String installReferrer = ORGANIC_REFERRER;

    private boolean connected;

    private InstallReferrerClient() {
    }

    /** Sets the referrer the store recorded for this install (tests). */
    public static void setInstallReferrer(String referrer) {
        installReferrer = referrer;
    }

    /**
     * The context is ignored here; the real builder keeps it to bind the store's service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Unlike the real client, this never binds to the store, so setup cannot fail and
     * onInstallReferrerServiceDisconnected is never called.
     */
    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (InstallReferrerClient.this) {
                    connected = true;
                }
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
            }
        });
    }

    public synchronized ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Start a connection first.");
        }
        return new ReferrerDetails(installReferrer);
    }

    public synchronized void endConnection() {
        connected = false;
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
