/*
 * Returns its argument unchanged, so wrapping adds no behavior and keeps object identity.
 */
package com.welnozo.tyimlib.service;

/**
 * What ServiceProvider hands out for a service implementation: the implementation itself.
 */
public class ServiceFacade {

    public Object wrap(Object serviceImpl) {
        return serviceImpl;
    }
}
