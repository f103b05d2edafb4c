package com.raltetix.news.qinghairb.backend;

import com.raltetix.news.qinghairb.concurrent.RequestManager;
import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.sync.DataSyncManager;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import backend.Backend;

/**
 * Gives a test the stand-in back end: starts it on a free loopback port and points the app's server setting at
 * it; stops it after the test. It also drops the app's request singletons, which would otherwise keep the
 * previous test's caches (and its server's app token) from one test to the next.
 */
public class BackendRule extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        for (Class<?> singleton : new Class<?>[]{RequestManager.class, DataSyncManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        backend = Backend.start(0);
        ServerConfig.serverUrl = backend.url;
    }

    @Override
    protected void after() {
        backend.stop();
    }
}
