/*
 * Tracks runtime-permission requests by request code and reports each outcome to the callback
 * registered with that code. checkPermissions stores the activity and callback in pendingRequests,
 * keeps only permissions this process lacks, and splits them into ones needing a rationale and
 * ones requested at once. Below API 23 it posts a main-thread task that reads grant states from
 * PackageManager and feeds them to onRequestPermissionsResult, so both paths end there.
 * onRequestPermissionsResult finds the matching entry, calls permissionsGranted or
 * permissionsDenied, and drops the entry unless awaitingRationale holds the code.
 * positiveRationaleResult reuses the stored activity to request the permissions the user accepted
 * after the rationale.
 */
package com.evvivo.common.permission.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;

import com.evvivo.common.permission.PermissionManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class PermissionRequester implements PermissionManager {

    /**
     * Keyed by request code; a second checkPermissions with a code already present replaces the
     * earlier activity and callback.
     */
    public Map<Integer, PendingRequest> pendingRequests = new HashMap<>();
    /**
     * Request codes whose dialog result and rationale request are both still to come; the first
     * result keeps the entry for the second.
     */
    public Set<Integer> awaitingRationale = new HashSet<>();

    @Override
    @SuppressLint("NewApi")
    public void checkPermissions(final Activity activity, final String[] permissions, final int requestCode, final PermissionManagerCallback callback) {
        // Registered before the grant check, so a later result can find its callback by request
        // code. On the already-granted path below, the entry is removed again.
        pendingRequests.put(requestCode, new PendingRequest(activity, callback));
        // Granted state is checked for this process's own pid and uid, so only permissions still
        // missing go on to the rationale and request steps.
        Set<String> requiredPermissions = new HashSet<>();
        for(String p:permissions) {
            if(activity.checkPermission(p, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(p);
            }
        }

        if (requiredPermissions.isEmpty()) {
            // all permissions were already granted. call permissionsGranted and return.
            pendingRequests.remove(requestCode);
            callback.permissionsGranted(requestCode);
            return;
        }
        final Set<String> showRationale = new HashSet<>();
        final Set<String> requestPermissions = new HashSet<>();

        // Before API 23 no rationale exists, so every missing permission goes straight to
        // requestPermissions.
        for(String p: requiredPermissions) {
            if(VERSION.SDK_INT>=VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(p)) {
                showRationale.add(p);
            } else {
                requestPermissions.add(p);
            }
        }

        // The rationale callback runs inside this call, before any dialog is requested, and both
        // can happen for one request code.
        if (!showRationale.isEmpty()) {
            callback.showPermissionRationale(requestCode, showRationale.toArray(new String[showRationale.size()]));
            if (!requestPermissions.isEmpty()) {
                awaitingRationale.add(requestCode);
            }
        }

        if (!requestPermissions.isEmpty()) {
            if (VERSION.SDK_INT>=VERSION_CODES.M) {
                activity.requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]), requestCode);
            } else {
                // Posting makes the result arrive after checkPermissions has returned, as a real
                // dialog result would, and always on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The result covers every permission passed in, not only the missing ones,
                        // so the denied set reflects the full array.
                        final int[] grantResults = new int[permissions.length];
                        final PackageManager packageManager = activity.getPackageManager();
                        final String packageName = activity.getPackageName();

                        final int permissionCount = permissions.length;
                        for (int i = 0; i < permissionCount; i++) {
                            grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                        }

                        onRequestPermissionsResult(requestCode,permissions,grantResults);
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The iterator allows removing the matched entry during the scan.
        Iterator<Entry<Integer, PendingRequest>> it = pendingRequests.entrySet().iterator();
        while(it.hasNext()) {
            Entry<Integer, PendingRequest> e = it.next();

            if (requestCode == e.getKey().intValue()) {
                Set<String> denied = new HashSet<>();
                // Example: permissions {A, B} with results {GRANTED, DENIED} gives denied {B}, so
                // permissionsDenied receives [B].
                for(int i=0; i<permissions.length;++i) {
                    // A permission without a result (an interrupted request) counts as denied.
                    if (i >= grantResults.length || grantResults[i]!=PackageManager.PERMISSION_GRANTED) {
                        denied.add(permissions[i]);
                    }
                }

                // An interrupted request delivers empty arrays and grants nothing.
                boolean allGranted = grantResults.length > 0 && denied.isEmpty();
                PermissionManagerCallback pendingCallback = PendingRequest.getCallback(e.getValue());
                if (allGranted) {
                    pendingCallback.permissionsGranted(requestCode);
                } else {
                    pendingCallback.permissionsDenied(denied.toArray(new String[denied.size()]));
                }

                // After removal, a second result with the same code finds no entry and triggers no
                // callback. A request with a rationale still to be accepted keeps its entry for it.
                if (!awaitingRationale.remove(requestCode)) {
                    it.remove();
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void positiveRationaleResult(final int requestCode, final String[] permissions) {
        // An empty array requests nothing and triggers no callback.
        if (permissions.length<1) {
            // nothing to request
            return;
        }
        // Below API 23 nothing is requested here and no result follows.
        if (VERSION.SDK_INT>=VERSION_CODES.M) {
            PendingRequest pendingRequest = pendingRequests.get(requestCode);
            Activity activity = PendingRequest.getActivity(pendingRequest);
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Pairs the activity used to ask for permissions with the callback that receives the result
     * for one request code.
     */
    public static class PendingRequest {
        public Activity activity;
        public PermissionManagerCallback callback;

        public PendingRequest(final Activity activity, final PermissionManagerCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        public static Activity getActivity(final PendingRequest instance) {
            return instance.activity;
        }

        public static PermissionManagerCallback getCallback(final PendingRequest instance) {
            return instance.callback;
        }
    }
}
