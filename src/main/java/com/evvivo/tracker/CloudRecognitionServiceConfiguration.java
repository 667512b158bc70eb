package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.annotation.api.RuntimeApi;

/**
 * The CloudRecognitionServiceConfiguration wraps the configuration options associated with all Cloud Recognition Services.
 */
@PublicApi
@RuntimeApi
public final class CloudRecognitionServiceConfiguration {

    /**
     * Starts at the Europe constant. Only the setter rejects null; the field itself is public.
     */
    public String  cloudRecognitionServerURL = SERVER_URL_EUROPE;

    /**
     * Null until a solver is set.
     */
    public CloudRecognitionTargetConflictSolver targetConflictSolver;


    /**
     * The default constructor, fills all fields of this configuration with valid default values.
     */
    @PublicApi
    public CloudRecognitionServiceConfiguration() {
    }


    /**
     * Called for a target that conflicts with the current one. The target to use is passed
     * to the given {@link CloudRecognitionTargetConflictSolution}.
     * {@link CloudRecognitionServiceConfiguration#setTargetConflictSolver(CloudRecognitionTargetConflictSolver)} and
     * {@link CloudRecognitionServiceConfiguration#getTargetConflictSolver()}
     */
    @PublicApi
    @RuntimeApi
    public interface CloudRecognitionTargetConflictSolver {
        /**
         *
         * @param currentTarget                      is the current Target in use by a {@link CloudRecognitionService}
         * @param conflictValue                      is the target that conflicts with the current one
         * @param cloudRecognitionTargetConflictSolution is the callback which will be called with the currently used target
         */
        @PublicApi
        @RuntimeApi
        void solve(CloudRecognitionServiceResponse.TargetInformations currentTarget, CloudRecognitionServiceResponse.TargetInformations conflictValue, CloudRecognitionTargetConflictSolution cloudRecognitionTargetConflictSolution);
    }

    /**
     * @see  CloudRecognitionServiceConfiguration#setTargetConflictSolver(CloudRecognitionTargetConflictSolver)
     */
    @PublicApi
    @RuntimeApi
    public interface CloudRecognitionTargetConflictSolution {

        /**
         * Pass the {@link CloudRecognitionServiceResponse.TargetInformations}, that is used to match the captured image from the camera frame.
         * @param solution is the target that for your measurement matches with the captured image from the camera frame.
         */
        @PublicApi
        @RuntimeApi
        void solvedConflict(CloudRecognitionServiceResponse.TargetInformations solution);
    }

    /**
     * This cloud server url is optimized for clients in America.
     * {@link CloudRecognitionServiceConfiguration#setCloudRecognitionServerURL(String)}
     */
    @PublicApi
    public static final String  SERVER_URL_AMERICAS = "CloudRecognitionServerURL_Americas";
    /**
     * This cloud server url is optimized for clients in Europe.
     * {@link CloudRecognitionServiceConfiguration#setCloudRecognitionServerURL(String)}
     */
    @PublicApi
    public static final String  SERVER_URL_EUROPE = "CloudRecognitionServerURL_Europe";

    /**
     * Returns the CloudRecognitionTargetConflictSolver.
     *
     * @return the currently configured CloudRecognitionTargetConflictSolver.
     * @see    CloudRecognitionServiceConfiguration#setTargetConflictSolver(CloudRecognitionTargetConflictSolver)
     */
    @RuntimeApi
    public CloudRecognitionTargetConflictSolver getTargetConflictSolver() {
        // Returns null if no solver was ever set, or if null was set.
        return targetConflictSolver;
    }

    /**
     * Returns the currently configured cloudRecognitionServerURL
     *
     * @return the currently configured cloudRecognitionServerURL.
     * @see    CloudRecognitionServiceConfiguration#setCloudRecognitionServerURL(String)
     */
    @PublicApi
    @RuntimeApi
    public String getcloudRecognitionServerURL() {
        // The lowercase 'c' in this name is part of the public API, so renaming it breaks callers.
        return cloudRecognitionServerURL;
    }


    /**
     * Sets the cloudRecognitionServerURL, to optimize the cloud server requests to the geographic location of the user.
     * If no value is set it defaults to {@link CloudRecognitionServiceConfiguration#SERVER_URL_EUROPE}, meaning the requests are sent to the server in europe.
     * The intended values are {@link CloudRecognitionServiceConfiguration#SERVER_URL_EUROPE} and {@link CloudRecognitionServiceConfiguration#SERVER_URL_AMERICAS}
     *
     * @param cloudRecognitionServerURL the new cloudRecognitionServerURL
     */
    @PublicApi
    public void setCloudRecognitionServerURL(String cloudRecognitionServerURL) {
        // Only null is rejected. Any other string, including an empty one, is stored without a
        // check against the two server constants.
        if (null == cloudRecognitionServerURL) {
            throw new IllegalArgumentException("CloudRecognitionServerURL may not be null.");
        }
        // Replaces the previous value; there is no merging with the default.
        this.cloudRecognitionServerURL = cloudRecognitionServerURL;
    }

    /**
     * @param targetConflictSolver the solver used for conflicting targets
     * @see CloudRecognitionServiceConfiguration#getTargetConflictSolver()
     * @see CloudRecognitionTargetConflictSolver
     */
    @PublicApi
    public void setTargetConflictSolver(CloudRecognitionTargetConflictSolver targetConflictSolver) {
        // No null check here, so passing null clears a solver set earlier.
        this.targetConflictSolver = targetConflictSolver;
    }

}
