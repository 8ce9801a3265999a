/*
 * Lifecycle hooks an ad page view implements alongside PageHost: creation with an activity and
 * saved state, state saving, resume, back handling, teardown and a placement id.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;

import com.zenratra.utils.b.PageHost;

public interface BaseModelView extends PageHost {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onResume();

    boolean onBackPressed();

    void onDestroy();

    String getPlacementId();
}
