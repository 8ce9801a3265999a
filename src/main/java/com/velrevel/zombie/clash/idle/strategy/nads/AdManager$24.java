package com.velrevel.zombie.clash.idle.strategy.nads;

import android.widget.Toast;

import com.zenratra.core.plugin.PluginHost;

/**
 * Long toast about an ad SDK version error; title and version are concatenated as given.
 */
final class AdManager$24 implements Runnable {
    final String title;
    final String version;

    AdManager$24(String loggerTag, String name) {
        title = loggerTag;
        version = name;
    }

    @Override
    public void run() {
        Toast.makeText(PluginHost.appContext.getApplicationContext(), title + " Ad SDK Version Error! You should use!" + version, Toast.LENGTH_LONG).show();
    }
}
