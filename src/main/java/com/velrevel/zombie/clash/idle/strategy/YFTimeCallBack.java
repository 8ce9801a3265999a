package com.velrevel.zombie.clash.idle.strategy;

import com.velrevel.zombie.clash.idle.strategy.nads.listener.TimeCallBack;

/**
 * Declares no methods of its own. All of them come from TimeCallBack.
 */
public interface YFTimeCallBack extends TimeCallBack {
}
