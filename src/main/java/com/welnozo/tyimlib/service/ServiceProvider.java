/*
 * Hands out SDK service implementations by interface. The first request for a supported interface
 * builds the matching implementation, wraps it in a ServiceFacade and caches it, so later requests
 * on the same provider get that same object. Lookup and creation happen under one lock.
 */
package com.welnozo.tyimlib.service;

import com.welnozo.tyimlib.internal.impl.AuthServiceImpl;
import com.welnozo.tyimlib.internal.impl.MessageServiceImpl;
import com.welnozo.tyimlib.internal.impl.NotificationServiceImpl;
import com.welnozo.tyimlib.internal.impl.SessionServiceImpl;
import com.welnozo.tyimlib.internal.impl.TeamServiceImpl;
import com.welnozo.tyimlib.internal.impl.UserServiceImpl;
import com.welnozo.tyimlib.sdk.auth.AuthService;
import com.welnozo.tyimlib.sdk.msg.MessageService;
import com.welnozo.tyimlib.sdk.notification.NotificationService;
import com.welnozo.tyimlib.sdk.session.SessionService;
import com.welnozo.tyimlib.sdk.team.TeamService;
import com.welnozo.tyimlib.sdk.user.UserService;

import java.util.HashMap;
import java.util.Map;

public class ServiceProvider {

    private final Object lock = new Object();
    /**
     * Keyed by interface class. An entry is added only after a successful build, so a rejected
     * request leaves the map unchanged.
     */
    private final Map<Class<?>, Object> services = new HashMap<>();

    @SuppressWarnings("unchecked")
    public final <T> T getService(Class<T> interfaceClz) {
        // Checked before taking the lock, so a class argument fails fast without touching the
        // cache.
        if (!interfaceClz.isInterface()) {
            throw new IllegalArgumentException("Only accept interface: " + interfaceClz);
        }

        // Holding the lock across the check, the build and the put means two threads asking for
        // the same interface never create two implementations.
        synchronized (lock) {
            Object serviceImpl = services.get(interfaceClz);
            if (serviceImpl != null) {
                return (T) serviceImpl;
            }

            // A facade is created only on a cache miss, so each supported interface gets its own
            // facade.
            ServiceFacade facade = new ServiceFacade();
            if (interfaceClz == AuthService.class) {
                serviceImpl = facade.wrap(new AuthServiceImpl());
            } else if (interfaceClz == UserService.class) {
                serviceImpl = facade.wrap(new UserServiceImpl());
            } else if (interfaceClz == MessageService.class) {
                serviceImpl = facade.wrap(new MessageServiceImpl());
            } else if (interfaceClz == NotificationService.class) {
                serviceImpl = facade.wrap(new NotificationServiceImpl());
            } else if (interfaceClz == SessionService.class) {
                serviceImpl = facade.wrap(new SessionServiceImpl());
            } else if (interfaceClz == TeamService.class) {
                serviceImpl = facade.wrap(new TeamServiceImpl());
            } else {
                throw new IllegalArgumentException("Unsupported interface: " + interfaceClz);
            }
            services.put(interfaceClz, serviceImpl);
            return (T) serviceImpl;
        }
    }

}
