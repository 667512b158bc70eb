// Stand-in for the evvivo native engine (see EvvivoEngine): the cloud's answer for one frame.
package com.brivorix.device.evvivo;

import com.evvivo.tracker.CloudRecognitionServiceResponse;
import com.evvivo.tracker.internal.CloudRecognitionServiceResponseInternal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CloudRecognitionServiceResponseInternal.class)
public class ShadowCloudRecognitionServiceResponseInternal {

    @Implementation
    protected boolean nativeIsRecognized(long response) {
        return EvvivoEngine.answers.containsKey(response);
    }

    @Implementation
    protected CloudRecognitionServiceResponse.TargetInformations nativeGetTargetInformations(long response) {
        return EvvivoEngine.answers.containsKey(response)
                ? new CloudRecognitionServiceResponseInternal.TargetInformationsInternal(response) : null;
    }

    @Implementation
    protected String nativeGetMetadata(long response) {
        return "{}";
    }
}
