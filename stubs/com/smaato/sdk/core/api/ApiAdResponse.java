/*
 * Stand-in for the Smaato SDK's ad-server response (only its type is used).
 */
package com.smaato.sdk.core.api;

public interface ApiAdResponse {
}
