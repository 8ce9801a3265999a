/*
 * Checked base type of the analytics failures; InvalidTokenException extends it.
 */
package sdk.core.analytics.error;

/**
 * A failure of the analytics calls that the caller has to handle.
 */
public class AnalyticsException extends Exception {
    public AnalyticsException(String message) {
        super(message);
    }
}
