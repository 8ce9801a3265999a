/*
 * Stand-in for Google Mobile Ads' AdActivity. Only its presence matters: AdPlatform loads it by
 * name to find out whether the AdMob SDK is bundled. Nothing starts it.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
