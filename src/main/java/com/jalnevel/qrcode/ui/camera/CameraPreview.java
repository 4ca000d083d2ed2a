/*
 * Ties the camera to the surface's lifetime: surfaceCreated opens the camera, rotates the display
 * for portrait, picks continuous focus when offered, starts the preview and a decode
 * HandlerThread, then asks for one frame; surfaceDestroyed releases both. Frames are requested one
 * at a time: onPreviewFrame posts the bytes to the decode thread, and a failed read posts back to
 * the view's thread to request the next frame, while a successful one sets decoded and stops
 * requesting. The decoded flag, camera and handler are read from both threads.
 */
package com.jalnevel.qrcode.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Camera preview on a SurfaceView. While the surface exists the back camera runs; each preview
 * frame (one at a time) is decoded with zxing on a background thread, and the first text found is
 * handed to the {@link OnDecodeListener} (on that thread).
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnDecodeListener {
        void onDecoded(String text);
    }

    private Camera camera;
    private OnDecodeListener onDecodeListener;
    /**
     * One reader serves every frame; only the single decode thread calls it, one frame at a time,
     * and it is reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Set on the decode thread after the first successful read; only surfaceCreated clears it, so
     * scanning resumes only when the surface is recreated.
     */
    private boolean decoded;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public Camera getCamera() {
        return camera;
    }

    public void setOnDecodeListener(OnDecodeListener listener) {
        this.onDecodeListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // With no argument this opens the first back-facing camera and returns null when the
            // device has none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates only what is shown on screen; the frame bytes given to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-picture focus is set only when the camera lists it; otherwise the default
            // parameters are left as they are.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
            return;
        }
        // A new thread is started for each surface; surfaceDestroyed quits it and clears the
        // handler.
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        decoded = false;
        camera.startPreview();
        // Starts the one-frame loop; each delivered frame disarms the callback, so it must be set
        // again for the next one.
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The pending callback is cleared before stopping, so no frame arrives for a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Ignores null buffers, frames arriving after teardown, and frames after a successful
        // read.
        if (data == null || decodeHandler == null || decoded || camera == null) {
            return;
        }
        // The size is read here while the camera is open and captured into the task.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                String text = decode(data, width, height);
                if (text != null) {
                    // From now on onPreviewFrame returns at once and no further frame is
                    // requested.
                    decoded = true;
                    if (onDecodeListener != null) {
                        onDecodeListener.onDecoded(text);
                    }
                } else {
                    // post runs on the view's UI thread, where the camera was opened, and the
                    // camera is re-armed there only if it still exists.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Asks for the next frame once this one is done.
                            if (camera != null) {
                                camera.setOneShotPreviewCallback(CameraPreview.this);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Decodes the luminance (Y) plane of an NV21 preview frame; null when no code is found.
     */
    private String decode(byte[] data, int width, int height) {
        try {
            // The crop covers the whole frame with no mirroring, so a code anywhere in view can be
            // read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            // No hints are ever set on this reader, so it tries its default set of formats.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            // Both cases mean no text, which makes the caller request another frame.
            return null;
        } finally {
            reader.reset();
        }
    }
}
