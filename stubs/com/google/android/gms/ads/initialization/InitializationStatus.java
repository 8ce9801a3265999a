/*
 * Stand-in for Google Mobile Ads' InitializationStatus, handed to the completion listener.
 */
package com.google.android.gms.ads.initialization;

/**
 * This is empty here, while the SDK's version gives getAdapterStatusMap.
 */
public interface InitializationStatus {
}
