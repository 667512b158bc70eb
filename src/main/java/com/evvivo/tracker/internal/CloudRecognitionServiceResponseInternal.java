/*
 * Exposes a native cloud recognition response to Java. Each getter forwards the stored native
 * pointer to a native method, and the map-returning getters build HashMaps from those results.
 * Every public getter on the outer class first checks isNativeValid and throws
 * IllegalStateException once it is false; the flag is public and starts true, so whoever owns the
 * native response clears it to end the valid scope. Metadata arrives from native code as a JSON
 * string and is flattened into string pairs, while the nested class reads a target's name and
 * rating through its own native pointer.
 */
package com.evvivo.tracker.internal;

import android.util.Log;

import com.evvivo.common.internal.annotations.RuntimeApi;
import com.evvivo.tracker.CloudRecognitionServiceResponse;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@RuntimeApi
public final class CloudRecognitionServiceResponseInternal implements CloudRecognitionServiceResponse {

    public final long nativePointer;

    @RuntimeApi
    public boolean isNativeValid = true;

    @RuntimeApi
    public CloudRecognitionServiceResponseInternal(long nativePointer) {
        this.nativePointer = nativePointer;
    }

    private native String nativeGetMetadata(long cloudRecognitionServiceResponse);

    private native boolean nativeIsRecognized(long cloudRecognitionServiceResponse);

    private native TargetInformations nativeGetTargetInformations(long cloudRecognitionServiceResponse);

    /**
     * Copies each top-level key with the value getString returns for it; a JSONException on any
     * key aborts the whole parse.
     */
    private HashMap<String, String> parseMetadata(JSONObject jsonObject) throws JSONException {
        HashMap<String, String> metaDataMap = new HashMap<String, String>();
        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = jsonObject.getString(key);
            metaDataMap.put(key, value);
        }
        return metaDataMap;
    }

    @Override
    public HashMap<String, String> getMetadata() {
        if (!isNativeValid) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getMetadata() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
        HashMap<String, String> metaDataMap = new HashMap<String, String>();
        String metaDataString = getMetadataString();
        try {
            JSONObject json = new JSONObject(metaDataString);
            metaDataMap = parseMetadata(json);
        } catch (JSONException e) {
            Log.e("evvivo", "Error parsing CloudRecognitionService response: " + e.getMessage());
        }
        return metaDataMap;
    }

    @Override
    public String getMetadataString() {
        if (!isNativeValid) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getMetadataString() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
        return nativeGetMetadata(nativePointer);
    }

    @Override
    public HashMap<String, String> getTargetInformations() {
        if (!isNativeValid) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getTargetInformations() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
        // Builds a two-entry map keyed "name" and "rating"; the int rating becomes text, so a
        // rating of 3 is stored as "3".
        HashMap<String, String> targetInformationMap = new HashMap<String, String>();

        // Each lookup goes through getTargetInformationsObject, which re-checks validity and asks
        // native code for the target information.
        String targetName = getTargetInformationsObject().getName();
        targetInformationMap.put("name", targetName);

        String targetRating = String.valueOf(getTargetInformationsObject().getRating());
        targetInformationMap.put("rating", targetRating);

        return targetInformationMap;
    }

    @Override
    public TargetInformations getTargetInformationsObject() {
        if (!isNativeValid) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.getTargetInformationsObject() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
        return nativeGetTargetInformations(nativePointer);
    }

    @Override
    public boolean isRecognized() {
        if (!isNativeValid) {
            throw new IllegalStateException("CloudRecognitionServiceResponse.isRecognized() is not available outside of the scope of CloudRecognitionServiceListener.onResponse.");
        }
        return nativeIsRecognized(nativePointer);
    }

    @RuntimeApi
    public static final class TargetInformationsInternal implements TargetInformations {
        public final long nativePointer;

        @RuntimeApi
        public TargetInformationsInternal(long nativePointer) {
            this.nativePointer = nativePointer;
        }

        private native String nativeGetName(long targetInformations);

        private native int nativeGetRating(long targetInformations);

        @Override
        public String getName() {
            return nativeGetName(nativePointer);
        }

        @Override
        public int getRating() {
            return nativeGetRating(nativePointer);
        }
    }
}
