// The phone's part (not app code): the phone's video encoder writing the recorded file.
package com.brivorix.device;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Robolectric's MediaRecorder keeps only its settings and state; this one also writes the output
 * file when the recording stops, as the encoder would: an MP4 "ftyp" box and then 1 KB of stand-in
 * frame data per 100 ms recorded (8 s give about 80 KB).
 */
@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {
    private long startedAt;

    @Override
    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        if (getState() == STATE_RECORDING && getOutputPath() != null) {
            long recordedMs = Math.max(0, SystemClock.uptimeMillis() - startedAt);
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] {0, 0, 0, 24});
                out.write("ftypmp42\0\0\0\0mp42isom".getBytes(StandardCharsets.US_ASCII));
                byte[] frames = new byte[1024];
                // Unlike a real encoder's output, the file holds only the 24-byte header and
                // zeroed 1 KB blocks, one for each started 100 ms. For example, 250 ms recorded
                // gives t = 0, 100 and 200, which is 3 blocks.
                for (long t = 0; t < recordedMs; t += 100) {
                    out.write(frames);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        super.stop();
    }
}
