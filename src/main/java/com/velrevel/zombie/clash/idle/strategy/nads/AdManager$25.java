package com.velrevel.zombie.clash.idle.strategy.nads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link span that opens url with an ACTION_VIEW intent started from the captured activity.
 */
class AdManager$25 extends ClickableSpan {
    final AdManager manager;
    final String url;
    final Activity activity;

    AdManager$25(AdManager adManager, String s, Activity activity) {
        super();
        manager = adManager;
        url = s;
        this.activity = activity;
    }

    @Override
    public void onClick(final View widget) {
        final Intent tntetn = new Intent("android.intent.action.VIEW");
        tntetn.setData(Uri.parse(url));
        activity.startActivity(tntetn);
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // Overriding without calling super drops both the default link colour and the default
        // underline.
        ds.setUnderlineText(false);
    }
}
