package com.zenratra.ads;

import java.lang.reflect.Method;

/**
 * Calls methods of classes that may be absent at run time (such as Play services), by name.
 */
public class Reflection {

    public static Object invokeStaticMethod(String className, String method, Class[] paramTypes, Object... args)
            throws Exception {
        Method m = Class.forName(className).getMethod(method, paramTypes);
        return m.invoke(null, args);
    }

    public static Object invokeInstanceMethod(Object target, String method, Class[] paramTypes, Object... args)
            throws Exception {
        Method m = target.getClass().getMethod(method, paramTypes);
        return m.invoke(target, args);
    }
}
