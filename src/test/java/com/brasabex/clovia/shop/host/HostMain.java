package com.brasabex.clovia.shop.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as its host here (Robolectric, no device): mvn -B test-compile exec:exec@start.
 * HostSession starts the backend stand-in, launches the splash screen and prints the home page.
 */
public class HostMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HostSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's main-thread keeps the JVM alive after main returns
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
