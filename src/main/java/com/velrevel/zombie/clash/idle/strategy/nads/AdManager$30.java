package com.velrevel.zombie.clash.idle.strategy.nads;

import android.widget.NumberPicker;

class AdManager$30 implements NumberPicker.OnValueChangeListener {
    final AdManager manager;

    AdManager$30(AdManager adManager) {
        manager = adManager;
    }

    @Override
    public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
    }
}
