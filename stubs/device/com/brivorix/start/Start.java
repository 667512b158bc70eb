/*
 * Runs StartSession through JUnitCore, prints failure traces to stderr and exits with 0 or 1.
 */
package com.brivorix.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

// The phone's part of the start command (not app code): runs the app in Robolectric.
/**
 * Program start outside the tests: boots Robolectric's sandbox by running {@link StartSession}
 * (a Robolectric-run class that is not a test: it lives in src/start/java and its name matches
 * no surefire include) through JUnitCore, which launches the launcher activity and reads
 * commands from stdin.
 *
 * <pre>mvn -q -B test-compile exec:java   # with commands on stdin</pre>
 */
public final class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
