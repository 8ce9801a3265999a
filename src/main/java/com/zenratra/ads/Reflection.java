/*
 * Invokes public methods by name, either on a class named at run time or on an object's runtime
 * class.
 */
package com.zenratra.ads;

import java.lang.reflect.Method;

/**
 * Calls methods by name, for optional libraries that are not a compile-time dependency.
 */
public class Reflection {

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] paramTypes,
                                            Object... args) throws Exception {
        // A missing class, or no public method with exactly these parameter types, throws. So does
        // any exception the method raises, which invoke wraps.
        Method method = Class.forName(className).getMethod(methodName, paramTypes);
        return method.invoke(null, args);
    }

    /** A null paramTypes means the method takes no parameters. */
    public static Object invokeInstanceMethod(Object target, String methodName, Class<?>[] paramTypes,
                                              Object... args) throws Exception {
        Method method = target.getClass().getMethod(methodName, paramTypes);
        return method.invoke(target, args);
    }
}
