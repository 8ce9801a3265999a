/*
 * Stand-in for the Chartboost SDK's banner events and errors: each event names the banner's
 * location; each error carries a code.
 */
package com.chartboost.sdk;

/**
 * Value holders whose public final fields are set once in their constructors; of the errors, only
 * the cache and show errors define a named code constant.
 */
public class Events {

    public static class ChartboostCacheEvent {
        public final String location;

        public ChartboostCacheEvent(String location) {
            this.location = location;
        }
    }

    public static class ChartboostShowEvent {
        public final String location;

        public ChartboostShowEvent(String location) {
            this.location = location;
        }
    }

    public static class ChartboostClickEvent {
        public final String location;

        public ChartboostClickEvent(String location) {
            this.location = location;
        }
    }

    public static class ChartboostCacheError {
        public static final int SESSION_NOT_STARTED = 1;
        public final int code;

        public ChartboostCacheError(int code) {
            this.code = code;
        }
    }

    public static class ChartboostShowError {
        public static final int NO_CACHED_AD = 2;
        public final int code;

        public ChartboostShowError(int code) {
            this.code = code;
        }
    }

    public static class ChartboostClickError {
        public final int code;

        public ChartboostClickError(int code) {
            this.code = code;
        }
    }
}
