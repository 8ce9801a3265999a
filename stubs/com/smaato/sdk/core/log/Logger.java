/*
 * Stand-in for the Smaato SDK's Logger: error lines with String.format arguments.
 */
package com.smaato.sdk.core.log;

public interface Logger {
    void error(LogDomain domain, String format, Object... args);
}
