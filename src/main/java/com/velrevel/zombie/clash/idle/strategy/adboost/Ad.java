/*
 * Contract shared by the ad placements: report a placement id, start a load, and release
 * resources.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

interface Ad {

	String getPlacementId();

	void loadAd();

	void destroy();
}
