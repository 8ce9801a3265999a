/*
 * Stand-in for the Smaato SDK's unified-bidding configuration fetch. The stand-in's bidder needs
 * no remote configuration, so there is nothing to fetch.
 */
package com.smaato.sdk.ub.config;

public class ConfigurationProvider {

    public void fetchConfiguration(String publisherId) {
    }
}
