package com.evvivo.common.arcore.internal;

public enum ArcoreStatus {
    NotInitialized,
    NoPlaneFound;

    /**
     * Returns the numeric code of this state.
     *
     * @return the code
     */
    public int getErrorCode() {
        // Codes start at 1000: NotInitialized gives 1000 and NoPlaneFound gives 1001. Reordering
        // or inserting constants changes these codes.
        return ordinal() + 1000;
    }

    public static final String PACKAGE_NAME = "com.evvivo.arcore";
}
