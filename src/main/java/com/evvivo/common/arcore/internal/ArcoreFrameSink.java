/*
 * Receives per-frame data: image size, timestamp, three image planes with row and pixel strides
 * and transform matrices, plus point clouds and a scale factor.
 */
package com.evvivo.common.arcore.internal;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public interface ArcoreFrameSink {
    void updateFrame(int width, int height, long timestamp, ByteBuffer yPlane, ByteBuffer uPlane, ByteBuffer vPlane,
                     int yRowStride, int uvRowStride, int uvPixelStride, float[] screenFromUv, float[] projection);
    void updatePoints(FloatBuffer cloud, int pointCount, float[] projection);
    void setScaleFactor(float scaleFactor);
}
