package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;
import com.evvivo.common.util.ExtentF;

import java.nio.FloatBuffer;

/**
 * Interface providing access to plane detection functionalities.
 * Based on the SLAM technology and the Bundle Adjustment Module,
 * the Plane representation is expanded with new points and improved over time.
 */
@PublicApi
public interface Plane extends Target {


    /**
     * Get the ID of the plane tracked by this object.
     *
     * @return the ID of the plane
     */
    @PublicApi
    long getUniqueId();


    /**
     * Get the extent in x direction of the plane regardless of the type of the plane.
     * This represents an approximation of the actual extent,
     *
     * @return the ExtentF of the X axis
     */
    @PublicApi
    ExtentF getExtentX();


    /**
     * Get the extent in y direction (normal direction to y=0 plane of the node) regardless of the type of the plane.
     * This represents an approximation of the actual extent
     *
     * @return the ExtentF of the Y axis
     */
    @PublicApi
    ExtentF getExtentY();


    /**
     * Get the confidence of the plane's estimated extent.
     * This value describes how confident the algorithm is when computing the plane extent, in relation to the user position.
     * The value is in a 0-1 range.
     *
     * @return the confidence of the plane extent estimation
     */
    @PublicApi
    float getConfidence();


    /**
     * Get the type of the plane.
     *
     * @return the type of the plane.
     */
    @PublicApi
    PlaneType getPlaneType();


    /**
     * Get the enabled convex hull of this plane.
     *
     * @return {@link FloatBuffer} containing the plane geometry data in X,Y,Z format
     */
    @PublicApi
    FloatBuffer getConvexHull();
}
