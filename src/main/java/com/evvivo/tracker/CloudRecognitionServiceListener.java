package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.annotation.api.RuntimeApi;

/**
 * Listener that is called when a response from the {@link CloudRecognitionService} is available.
 */
@PublicApi
@RuntimeApi
public interface CloudRecognitionServiceListener {

    /**
     * Called when the image recognition service responded successfully.
     * The response may either be for a recognized or unrecognized target, which you can check using the {@link CloudRecognitionServiceResponse#isRecognized()}.
     *
     * @param serviceResponse is the response which was sent by the cloud server
     */
    @PublicApi
    @RuntimeApi
    void onResponse(CloudRecognitionServiceResponse serviceResponse);

    /**
     * Called when an error occurs during initializing or executing the image tracker. You have to trigger a new request to the cloud service after the error happened.
     *
     * @param evvivoError contains the detailed information about the error cause.
     */
    @PublicApi
    @RuntimeApi
    void onError(EvvivoError evvivoError);
}
