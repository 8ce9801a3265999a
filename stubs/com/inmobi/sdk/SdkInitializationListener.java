/*
 * Stand-in for the InMobi SDK's SdkInitializationListener: the outcome of InMobiSdk.init, with a
 * null error on success.
 */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
