/*
 * A contract for requesting runtime permissions from an Activity under a request code, with three
 * outcomes reported through the nested callback. onRequestPermissionsResult takes the same
 * parameters as Activity's method of that name, so an activity can forward its result there.
 */
package com.evvivo.common.permission;

import android.app.Activity;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Asks the user for the runtime permissions the SDK needs and reports the answer.
 */
@PublicApi
public interface PermissionManager {
    @PublicApi
    void checkPermissions(Activity activity, String[] permissions, int requestCode, PermissionManagerCallback callback);

    @PublicApi
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @PublicApi
    void positiveRationaleResult(int requestCode, String[] permissions);

    @PublicApi
    interface PermissionManagerCallback {
        void permissionsGranted(int requestCode);

        void permissionsDenied(String[] deniedPermissions);

        void showPermissionRationale(int requestCode, String[] permissions);
    }
}
