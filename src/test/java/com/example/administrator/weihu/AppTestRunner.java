/*
 * Runs tests under Robolectric with the backend server started in the runner's constructor, and
 * keeps the backend package out of the sandbox class loader, so every test method talks to one
 * server and reads one store.
 */
package com.example.administrator.weihu;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.BackendServer;

/**
 * Robolectric with the backend stand-in: one server per JVM, started before the app's Application
 * makes its HTTP client, and shared by every sandbox (its package is loaded outside them).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Started in the constructor, before any test method's sandbox is built, so the server is
        // up before the app launches.
        BackendServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Robolectric otherwise loads its own copy of each class per sandbox, each with separate
        // static state. Excluding the backend package lets the store the tests read be the one the
        // server writes.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .build();
    }
}
