/*
 * Builds a new instance on each call through the class's no-argument constructor, and turns any
 * reflective failure into an IllegalStateException that names the class.
 */
package com.engine.common.util;

/**
 * Creates services from their implementing classes.
 */
public class ServiceUtil {
    public static <T> T getService(Class<T> serviceClass) {
        try {
            return serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create service " + serviceClass.getName(), e);
        }
    }
}
