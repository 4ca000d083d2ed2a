/*
 * Builds the scan screen from a fixed layout and connects its views to subclass hooks: onCreate
 * finds the preview and the two text views, calls initCameraManager, then attaches click listeners
 * for the flashlight and manual input and a decode listener on the preview. Subclasses must
 * implement all three abstract hooks.
 */
package com.jalnevel.qrcode.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.jalnevel.qrcode.ui.camera.CameraPreview;

/**
 * 扫码界面基类：相机预览、扫描框、手电筒和手动输入入口。解码出的文字交给 {@link #onScanResult(String)}，
 * 默认以 "result" 返回给调用者并关闭。
 */
public abstract class CaptureBaseActivity extends AppCompatActivity {

    protected CameraPreview cameraPreview;

    protected TextView flashlightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_activity_capture);
        cameraPreview = (CameraPreview) findViewById(R.id.qrcode_camera_preview);
        flashlightText = (TextView) findViewById(R.id.qrcode_flashlight_tv);
        View manualInputText = findViewById(R.id.qrcode_manual_input_tv);
        // Runs after the fields are assigned but before any listener is attached, so subclasses
        // can already use cameraPreview and flashlightText here.
        initCameraManager();
        flashlightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlashlightClick();
            }
        });
        manualInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onManualInputClick();
            }
        });
        cameraPreview.setOnDecodeListener(new CameraPreview.OnDecodeListener() {
            @Override
            public void onDecoded(final String text) {
                // The preview delivers text on its decode thread; posting moves it to the UI
                // thread, where onScanResult can touch views and finish.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a result that arrives once the activity is finishing, for example
                        // after onScanResult has already called finish.
                        if (!isFinishing()) {
                            onScanResult(text);
                        }
                    }
                });
            }
        });
    }

    protected abstract void initCameraManager();

    protected abstract void onFlashlightClick();

    protected abstract void onManualInputClick();

    /**
     * Returns the scanned text to the caller under "result".
     */
    protected void onScanResult(String result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        intent.putExtras(bundle);
        // The result is set before finish so the caller receives it; an override that skips super
        // must set its own result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
