/*
 * Hosts one full-screen ad screen whose content is chosen by an integer view type in the launching
 * intent. onCreate pins the orientation that is current at launch, then builds the matching model
 * view and hands it the activity and any saved state. Later lifecycle calls (resume, save state,
 * destroy) and the back key are forwarded to that model view. The model view decides whether back
 * closes the activity.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.BaseModelView;
import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.DetailModelView;
import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.InterstitialModelView;
import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.MoreModelView;
import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.OfferModelView;
import com.velrevel.zombie.clash.idle.strategy.adboost.modelview.WebviewModelView;

public class AdActivity extends Activity {

	/**
	 * View type codes read from the VIEW_TYPE extra; each code maps to one model view class in
	 * onCreate.
	 */
	public static final int INTERSTITAL = 1;
	public static final int OFFER = 2;
	public static final int OFFER_DETAIL = 3;
	public static final int MORE = 4;
	public static final int BROWSER = 5;

	/**
	 * Intent extra keys; of these, this class itself reads only VIEW_TYPE.
	 */
	public static final String ICON_SHOW = "icon_show";
	public static final String VIEW_TYPE = "view_type";
	public static final String PAGE = "page";
	public static final String URL = "url";
	public static final String UNIQUE_ID = "unique_id";

	public static final String AD_TASK_TYPE = "ad_task_type";

	private BaseModelView modelView;

	private int viewType;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		// The model view returns true when the default back handling, which finishes the activity,
		// should run; false keeps the screen open.
		if (modelView.onBackPressed())
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixes whichever orientation is current at launch, so the ad screen does not rotate
		// afterwards.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (getIntent() != null) {
			// A missing extra falls back to the interstitial view; with no intent at all, viewType
			// keeps its field default of 0.
			viewType = getIntent().getIntExtra(VIEW_TYPE, INTERSTITAL);
		}

		// Each code creates its own model view; every lifecycle method below uses modelView as set
		// here.
		switch (viewType) {
		case INTERSTITAL:
			modelView = new InterstitialModelView();
			break;
		case OFFER:
			modelView = new OfferModelView();
			break;
		case OFFER_DETAIL:
			modelView = new DetailModelView();
			break;
		case MORE:
			modelView = new MoreModelView();
			break;
		case BROWSER:
			modelView = new WebviewModelView();
			break;
		}

		// The model view receives the activity to build its UI, plus any saved bundle to restore
		// from.
		modelView.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		modelView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		modelView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The model view adds its own state after the framework's; the same bundle comes back to
		// it through onCreate.
		modelView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
