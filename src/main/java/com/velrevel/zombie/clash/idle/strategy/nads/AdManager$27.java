package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Dialog;
import android.view.View;

import com.zenratra.core.plugin.ConsentNotifier;
import com.zenratra.core.plugin.PluginHost;
import com.zenratra.core.plugin.PluginConfig;

class AdManager$27 implements View.OnClickListener {
    final AdManager manager;
    final Dialog dialog;

    AdManager$27(AdManager adManager, Dialog dialog) {
        manager = adManager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // "MM/YYYY " with its trailing space is the unset placeholder; confirming does nothing
        // while it is shown.
        if (!"MM/YYYY ".equals(manager.dateText.getText())) {
            dialog.dismiss();
            // The age policy is stored before consent dispatch and initData run, so both follow
            // the saved value.
            PluginConfig.agePolicy = false;
            PluginHost.preferences.putBoolean("age_policy", PluginConfig.agePolicy);
            ConsentNotifier.dispatch(manager.consentCallback);
            com.velrevel.zombie.clash.idle.strategy.nads.NGAdsAgent.initData(PluginHost.appContext);
        }
    }
}
