/*
 * Passes a caller's choice of target information back to a native conflict-solution object.
 * solvedConflict forwards the stored native pointer and the given TargetInformations to native
 * code, with no checks on the Java side.
 */
package com.evvivo.tracker.internal;

import com.evvivo.common.internal.annotations.RuntimeApi;
import com.evvivo.tracker.CloudRecognitionServiceConfiguration;
import com.evvivo.tracker.CloudRecognitionServiceResponse;

@RuntimeApi
public final class CloudRecognitionTargetConflictSolutionInternal implements CloudRecognitionServiceConfiguration.CloudRecognitionTargetConflictSolution {
    /**
     * Native address fixed at construction and sent with every call.
     */
    public final long nativePointer;

    @RuntimeApi
    public CloudRecognitionTargetConflictSolutionInternal(long pointer) {
        nativePointer = pointer;
    }

    private native void nativeSolvedConflict(long cloudRecognitionTargetConflictSolution, CloudRecognitionServiceResponse.TargetInformations targetInfo);

    @Override
    public void solvedConflict(CloudRecognitionServiceResponse.TargetInformations targetInfo) {
        nativeSolvedConflict(nativePointer, targetInfo);
    }
}
