/*
 * Scanning screen built on CaptureBaseActivity that adds a torch toggle and a route to manual
 * entry. On Marshmallow and later the torch is switched through CameraManager; on older systems it
 * is switched through the legacy Camera parameters of the preview. Manual entry opens
 * SerialNumberInputActivity for a result, and whatever comes back is passed straight to this
 * screen's own caller before it closes.
 */
package com.cn.jalnevel.businese.common;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import com.cn.jalnevel.R;
import com.cn.jalnevel.utils.SystemInfoUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.jalnevel.qrcode.ui.base.CaptureBaseActivity;

/**
 * 扫码
 */

public class QrcodeScanActivity extends CaptureBaseActivity {

    private static Camera camera;

    private CameraManager cameraManager;
    /**
     * Holds the state the next toggle will apply: true means the next click turns the torch on. It
     * starts as true, so the first click switches the torch on.
     */
    private boolean flashlightOn = true;
    private Camera.Parameters cameraParameters = null;


    @Override
    protected void initCameraManager() {
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    protected void onFlashlightClick() {
        toggleFlashlight();
    }

    @Override
    protected void onManualInputClick() {
        Navigator.startActivityForResult(this, SerialNumberInputActivity.class, 1);
    }


    protected void updateFlashlightText() {
        if (!flashlightOn) {
            flashlightText.setText(getString(R.string.qr_code_close_flashlight));
        } else {
            flashlightText.setText(getString(R.string.qr_code_open_flashlight));
        }
    }

    private void toggleFlashlight() {
        if (SystemInfoUtils.isAtLeastMarshmallow()) {
            try {
                // Passes the camera id "0" and the pending state. An access failure is only
                // printed, and flashlightOn still flips below.
                cameraManager.setTorchMode("0", flashlightOn);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            // The off branch reuses the camera and cameraParameters captured by the on branch. The
            // on branch always runs first because flashlightOn starts as true.
            if (flashlightOn) {
                camera = cameraPreview.getCamera();
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                camera.startPreview();
            } else {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
                camera.stopPreview();
            }
        }
        // Flipped after the switch, so the text update below shows the label for the next action.
        flashlightOn = !flashlightOn;
        updateFlashlightText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the preview's camera only if one was opened.
        if (cameraPreview != null && cameraPreview.getCamera() != null) {
            cameraPreview.getCamera().release();
        }
        cameraManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the manual-entry screen, whatever its request or result code, is
        // returned to this screen's caller as RESULT_OK with the same data, and then the scanner
        // closes.
        setResult(RESULT_OK, data);
        finish();
    }

}
