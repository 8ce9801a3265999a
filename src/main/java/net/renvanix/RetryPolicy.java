/*
 * Reports the retry count and timeout for a request. retry takes the last failure and may throw
 * NetworkError.
 */
package net.renvanix;

import net.quavotia.NetworkError;

public interface RetryPolicy {
    int getCurrentRetryCount();

    int getCurrentTimeout();

    void retry(NetworkError error) throws NetworkError;
}
