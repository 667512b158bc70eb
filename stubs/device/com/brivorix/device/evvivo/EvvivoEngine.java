// Stand-in for the evvivo SDK's native engine (libnativesdk: camera, renderer, cloud recognition), the
// phone's part and not app code. The SDK's Java layer (com.evvivo) runs for real; its native methods are
// answered by the Robolectric shadows in this package (register all Shadow* classes, with instrumentedPackages
// "com.evvivo"). The camera "sees" the target it is pointed at; the cloud recognizes that target by its
// name when the name is in its target collection (the targets the backend replacement knows).
package com.brivorix.device.evvivo;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class EvvivoEngine {
    private EvvivoEngine() {}

    private static volatile String seenTarget;
    private static volatile Set<String> targetCollection = Collections.emptySet();
    private static volatile String cloudError;

    static final AtomicLong handles = new AtomicLong(1);
    /** The answers the cloud has given and that are still being delivered: pointer -> recognized target name (absent: not recognized). */
    static final Map<Long, String> answers = new ConcurrentHashMap<>();

    /** Points the phone's camera at a target (a product with that target image), or at nothing (null). */
    public static void pointCameraAt(String target) {
        seenTarget = target;
    }

    public static String seenTarget() {
        return seenTarget;
    }

    /** The names of the targets in the cloud's target collection. */
    public static void useTargetCollection(Collection<String> names) {
        targetCollection = Collections.unmodifiableSet(new TreeSet<>(names));
    }

    /** The cloud answers every recognition with this error message (null: it answers normally again). */
    public static void failRecognitionWith(String message) {
        cloudError = message;
    }

    public static void reset() {
        seenTarget = null;
        targetCollection = Collections.emptySet();
        cloudError = null;
        answers.clear();
    }

    /** The cloud's answer for one camera frame: the recognized name, or null when nothing is recognized. */
    static String recognize() {
        String target = seenTarget;
        return target != null && targetCollection.contains(target) ? target : null;
    }

    static String cloudError() {
        return cloudError;
    }
}
