/*
 * Stand-in for the Pangle SDK's TTAdManager: makes ad loaders and gives the SDK version.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
