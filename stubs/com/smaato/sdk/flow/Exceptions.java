/*
 * Stand-in for the Smaato SDK's flow Exceptions: errors no operator may swallow are rethrown.
 */
package com.smaato.sdk.flow;

public final class Exceptions {

    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
