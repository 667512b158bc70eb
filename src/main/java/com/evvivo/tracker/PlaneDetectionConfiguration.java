/*
 * Holds plane detection options: a filter set that starts with only HORIZONTAL_UPWARD, and a
 * convex hull flag that starts off and can only be switched on.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

import java.util.EnumSet;

/**
 * The PlaneDetectionConfiguration wraps the configuration options of the plane detection.
 */
@PublicApi
public final class PlaneDetectionConfiguration {

    public EnumSet<PlaneFilter> planeFilters = EnumSet.of(PlaneFilter.HORIZONTAL_UPWARD);
    public boolean convexHullEnabled = false;

    public PlaneDetectionConfiguration() {}

    @PublicApi
    public EnumSet<PlaneFilter> getPlaneFilters(){
        return planeFilters;
    }

    @PublicApi
    public boolean isConvexHullEnabled() {
        return convexHullEnabled;
    }

    @PublicApi
    public void setPlaneFilter(final PlaneFilter planeFilter){
        // Replaces the whole set with this single filter instead of adding to it.
        planeFilters = EnumSet.of(planeFilter);
    }

    @PublicApi
    public void setPlaneFilter(final EnumSet<PlaneFilter> planeFilters){
        this.planeFilters = planeFilters;
    }

    @PublicApi
    public void enableConvexHull() {
        convexHullEnabled = true;
    }

}
