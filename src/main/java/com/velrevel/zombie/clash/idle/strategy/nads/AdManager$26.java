package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Activity;
import android.view.View;

class AdManager$26 implements View.OnClickListener {
    final AdManager manager;
    final Activity activity;

    AdManager$26(AdManager adManager, Activity activity) {
        manager = adManager;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // A tap opens the date dialog for the captured activity.
        manager.showDateDialog(activity);
    }
}
