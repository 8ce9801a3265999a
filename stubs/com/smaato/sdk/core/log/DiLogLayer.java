/*
 * Stand-in for the Smaato SDK's DiLogLayer: the Logger registered in a DiConstructor.
 */
package com.smaato.sdk.core.log;

import com.smaato.sdk.core.di.DiConstructor;

public final class DiLogLayer {

    public static Logger getLoggerFrom(DiConstructor diConstructor) {
        return diConstructor.get(Logger.class);
    }
}
