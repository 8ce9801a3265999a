package com.velrevel.zombie.clash.idle.strategy;

import stats.callback.ResultListener;

/**
 * Declares no methods of its own. All of them come from ResultListener.
 */
public interface YFTimeCallBack extends ResultListener {
}
