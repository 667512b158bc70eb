// Stand-in for the evvivo native engine (see EvvivoEngine): the recognized target of an answer.
package com.brivorix.device.evvivo;

import com.evvivo.tracker.internal.CloudRecognitionServiceResponseInternal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CloudRecognitionServiceResponseInternal.TargetInformationsInternal.class)
public class ShadowTargetInformationsInternal {

    @Implementation
    protected String nativeGetName(long targetInformations) {
        return EvvivoEngine.answers.get(targetInformations);
    }

    @Implementation
    protected int nativeGetRating(long targetInformations) {
        return 100;
    }
}
