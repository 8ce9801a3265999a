/*
 * Stores the application context rather than the one passed in, so the static field does not hold
 * an activity. init must run before DatabaseSetup.run.
 */
package sdk.platform.analytics.storage;

import android.content.Context;

/**
 * Gives the analytics storage the app's context; DatabaseSetup opens its database there.
 */
public class StorageSetup {
    public static Context context;

    public static void init(Context context) {
        StorageSetup.context = context.getApplicationContext();
    }
}
