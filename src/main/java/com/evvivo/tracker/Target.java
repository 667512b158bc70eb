package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Represents a common superclass for tracked targets, such as {@link ObjectTarget} and {@link ImageTarget}.
 * All targets have a viewMatrix that you can use to display their positions.
 */
@PublicApi
public interface Target {

    /**
     * Get the view matrix of the currently tracked target
     *
     * @return The view matrix.
     */
    @PublicApi
    float[] getViewMatrix();

    /**
     * Get the currently used projection matrix.
     *
     * @return The projection matrix.
     *
     * @deprecated This matrix is now null for ObjectTargets since the targets view matrix already contains the projection.
     */
    @Deprecated
    @PublicApi
    float[] getProjectionMatrix();

    /**
     * Get the model view projection matrix for the extended area.
     *
     * @return The model view projection matrix.
     *
     * @deprecated This matrix is now null for ImageTargets, since the targets view matrix are already model view projection matrices.
     */
    @Deprecated
    @PublicApi
    float[] getModelViewProjectionMatrix();
}
