/*
 * Analytics.trackEvent throws it for an empty event name, as AnalyticsTest checks.
 */
package sdk.platform.analytics.storage;

import sdk.core.analytics.error.AnalyticsException;

/**
 * Thrown when a record names no store (its token) to go to.
 */
public class InvalidTokenException extends AnalyticsException {
    public InvalidTokenException(String message) {
        super(message);
    }
}
