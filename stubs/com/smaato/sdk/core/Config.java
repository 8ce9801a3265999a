/*
 * Stand-in for the Smaato SDK's Config and its builder (obfuscated names: Config.c() makes the
 * builder, a(boolean) turns logging on or off, a() builds).
 */
package com.smaato.sdk.core;

public class Config {

    final boolean loggingEnabled;

    private Config(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private boolean loggingEnabled;

        public Builder a(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public Config a() {
            return new Config(loggingEnabled);
        }
    }
}
