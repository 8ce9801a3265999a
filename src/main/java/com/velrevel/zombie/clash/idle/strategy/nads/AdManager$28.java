package com.velrevel.zombie.clash.idle.strategy.nads;

import android.view.View;

class AdManager$28 implements View.OnClickListener {
    final AdManager manager;

    AdManager$28(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void onClick(final View v) {
        // Resets to the placeholder, which the confirm button treats as no date chosen.
        manager.dateText.setText("MM/YYYY ");
    }
}
