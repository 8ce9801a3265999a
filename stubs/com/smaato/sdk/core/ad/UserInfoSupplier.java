/*
 * Stand-in for the Smaato SDK's UserInfoSupplier: the user facts sent with each request.
 */
package com.smaato.sdk.core.ad;

import java.util.Map;

public interface UserInfoSupplier {
    Map<String, String> get();
}
