/*
 * Records every AdListener callback as one string in a thread-safe list. Tests wait for an event
 * with contains and check the order of events with indexOf. Each string is the event word, the
 * ad's type and the ad's name, for example "closed video admob".
 */
package com.velrevel.zombie.clash.idle.strategy.nads;

import com.velrevel.zombie.clash.idle.strategy.AdListener;
import com.velrevel.zombie.clash.idle.strategy.ads.model.AdBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The host's AdListener as the ad tests hear it: each event as "what type name [page]". */
public class HostEvents extends AdListener {
    /** Some networks report from their own threads. */
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void onAdError(AdBase model, String error, Exception e) {
        // The error text and the exception are dropped, so an error event matches on type and name
        // alone.
        events.add("error " + model.type + " " + model.name);
    }

    @Override
    public void onAdLoadSucceeded(AdBase model) {
        events.add("loaded " + model.type + " " + model.name);
    }

    @Override
    public void onAdNoFound(AdBase model) {
        events.add("nofound " + model.type + " " + model.name);
    }

    @Override
    public void onAdShow(AdBase model) {
        // Only the show event adds the page. A show with an empty page therefore ends in a space,
        // as in "show splash admob ".
        events.add("show " + model.type + " " + model.name + " " + model.page);
    }

    @Override
    public void onAdClicked(AdBase model) {
        events.add("clicked " + model.type + " " + model.name);
    }

    @Override
    public void onRewarded(AdBase model) {
        events.add("rewarded " + model.type + " " + model.name);
    }

    @Override
    public void onAdClosed(AdBase model) {
        events.add("closed " + model.type + " " + model.name);
    }
}
