package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Toast;

/**
 * Confirm handler for the birthday dialog: writes the chosen year and month to birthdayView and
 * stores the derived age on the AdManager.
 */
class AdManager$31 implements View.OnClickListener {
	final AdManager adManager;
	final NumberPicker val$yearPicker;
	final NumberPicker val$monthPicker;
	final Activity val$activity;
	final Button val$confirmButton;
	final Dialog val$dialog;

	AdManager$31(AdManager adManager, NumberPicker yearPicker, NumberPicker monthPicker, Activity activity, Button confirmButton, Dialog dialog) {
		this.adManager = adManager;
		this.val$yearPicker = yearPicker;
		this.val$monthPicker = monthPicker;
		this.val$activity = activity;
		this.val$confirmButton = confirmButton;
		this.val$dialog = dialog;
	}

	public void onClick(View v) {
		int yearIndex = this.val$yearPicker.getValue();
		int monthIndex = this.val$monthPicker.getValue();
		// Picker values start at 1 while the lists are zero-based, so picker value 1 reads element
		// 0.
		String yearText = (String) this.adManager.yearList.get(yearIndex - 1);
		String monthText = (String) this.adManager.monthList.get(monthIndex - 1);
		// picker values 96 and 6 are the empty entries
		if (yearIndex != 96 && monthIndex != 6) {
			this.val$confirmButton.setEnabled(true);
			int year = Integer.parseInt(yearText);
			int m = Integer.parseInt(monthText);
			if (this.adManager.birthdayView != null) {
				this.adManager.birthdayView.setText(AdManager.getTimeOfYMD(year, m) + " ");
				// The day is fixed at 13, so the age comes from the middle of the chosen month.
				int userAge = AdManager.getAgeFromBirthTime(AdManager.converToDate(year + "-" + m + "-13"));
				this.adManager.userAge = userAge;
			}

			// The dialog closes only on a valid pick; otherwise it stays open and shows a toast.
			this.val$dialog.dismiss();
		} else {
			Toast.makeText(this.val$activity, " Year or month cannot be empty \uff01", Toast.LENGTH_SHORT)
					.show();
		}

	}
}
