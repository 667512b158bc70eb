package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

import java.util.HashMap;

/**
 *  Interface to describe the response from: {@link CloudRecognitionServiceListener}
 */
@PublicApi
public interface CloudRecognitionServiceResponse {

    /**
     * Returns true, if a target was recognized.
     *
     * @return true, if a target was recognized.
     */
    @PublicApi
    boolean isRecognized();

    /**
     * Will be null, if no target was recognized.
     *
     * @return HashMap including metadata of a recognized trackable, null otherwise.
     * @deprecated use {@link #getMetadataString()}
     */
    @Deprecated
    @PublicApi
    HashMap<String, String> getMetadata();

    /**
     * Will be null, if no target was recognized.
     * The TargetInformations of the axx image for instance has the following properties:
     * <ul>
     * <li>"name" - the axx name</li>
     * <li>"userdata" - custom data you configured in ARchitect</li>
     * </ul>
     *
     * @return HashMap including metadata of a recognized trackable, null otherwise.
     * @deprecated use {@link #getTargetInformationsObject()}
     */
    @Deprecated
    @PublicApi
    HashMap<String, String> getTargetInformations();

    /**
     * Will be null, if no target was recognized.
     *
     * @return TargetInformations including metadata of a recognized trackable or null if no target was recognized.
     */
    @PublicApi
    TargetInformations getTargetInformationsObject();

    /**
     * <p> Get the metadata which could belong to a recognized target.
     * If nothing was recognized, empty string will be returned.
     * </p>
     *
     * @return string with the metadata.
     */
    @PublicApi
    String getMetadataString();

    /**
     * <p>
     * TargetInformations object.
     * </p>
     */
    @PublicApi
    interface TargetInformations {

        /**
         * <p>
         * Get the rating of this target, as set in the cloudrecognition system.
         * Rating may vary from 0 to 100, where 0 means: poor quality and 100: excellent quality.
         * </p>
         *
         * @return the rating for this target.
         */
        @PublicApi
        int getRating();

        /**
         * <p>
         * Get the name of this target, as set in the cloudrecognition system.
         * </p>
         *
         * @return the name for this target
         */
        @PublicApi
        String getName();
    }
}
