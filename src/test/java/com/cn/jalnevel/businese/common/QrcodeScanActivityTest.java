/*
 * Tests the QR scan screen under Robolectric's camera shadows. Because no real surface exists,
 * each camera test calls surfaceCreated itself, which opens the camera, and then sets a 240 by 240
 * preview so the frames built here match the size the decoder expects. A frame holding an encoded
 * QR code makes the screen finish with RESULT_OK and the text under "result". A blank frame leaves
 * the screen open and the next frame is still decoded. Manual entry goes through
 * SerialNumberInputActivity, whose result is passed back, and the torch test registers camera "0"
 * so that the switch has a camera to toggle.
 */
package com.cn.jalnevel.businese.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.jalnevel.qrcode.core.encoding.QrCodeEncoder;
import com.jalnevel.qrcode.ui.camera.CameraPreview;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrcodeScanActivityTest {

  @After
  public void tearDown() {
    // lets ButterKnife's click listeners take clicks again (its flag is static)
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void aCameraFrameWithAQrCodeIsDecodedAndReturned() {
    QrcodeScanActivity activity = TestSupport.start(QrcodeScanActivity.class);
    CameraPreview preview = activity.findViewById(R.id.qrcode_camera_preview);
    // the surface comes up: the preview opens the camera and asks for a frame
    preview.surfaceCreated(preview.getHolder());
    Camera camera = preview.getCamera();
    Camera.Parameters parameters = camera.getParameters();
    // The preview size must match the frame size, because the frame buffers passed in are sized
    // for 240 by 240.
    parameters.setPreviewSize(240, 240);
    camera.setParameters(parameters);
    shadowOf(camera).invokePreviewCallback(luminance(QrCodeEncoder.createQrCode("SN-2024-0042", 240, 240, null)));
    waitFor(activity::isFinishing);
    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    assertEquals("SN-2024-0042", shadow.getResultIntent().getStringExtra("result"));
  }

  @Test
  public void aFrameWithoutACodeAsksForTheNextFrame() {
    QrcodeScanActivity activity = TestSupport.start(QrcodeScanActivity.class);
    CameraPreview preview = activity.findViewById(R.id.qrcode_camera_preview);
    preview.surfaceCreated(preview.getHolder());
    Camera camera = preview.getCamera();
    Camera.Parameters parameters = camera.getParameters();
    parameters.setPreviewSize(240, 240);
    camera.setParameters(parameters);
    // An NV21 buffer for 240 by 240 with no code in it: 57,600 luminance bytes plus 28,800 chroma
    // bytes.
    shadowOf(camera).invokePreviewCallback(new byte[240 * 240 * 3 / 2]);
    // Settling lets the decode attempt finish; the screen must still be open afterwards.
    TestSupport.settle(500);
    assertFalse(activity.isFinishing());
    // the next frame holds a code
    shadowOf(camera).invokePreviewCallback(luminance(QrCodeEncoder.createQrCode("SN-7", 240, 240, null)));
    waitFor(activity::isFinishing);
    assertEquals("SN-7", shadowOf(activity).getResultIntent().getStringExtra("result"));
  }

  @Test
  public void theSerialTypedByHandIsReturned() {
    QrcodeScanActivity activity = TestSupport.start(QrcodeScanActivity.class);
    activity.findViewById(R.id.qrcode_manual_input_tv).performClick();
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(SerialNumberInputActivity.class.getName(), request.intent.getComponent().getClassName());
    SerialNumberInputActivity input = TestSupport.start(SerialNumberInputActivity.class, request.intent);
    ((EditText) input.findViewById(R.id.et_score)).setText("UAV-00123");
    input.findViewById(R.id.m_bt_confirm).performClick();
    assertTrue(input.isFinishing());
    // Feeding the input screen's result code and intent back makes the scan screen return the
    // typed serial as its own result.
    shadowOf(activity).receiveResult(request.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals("UAV-00123", shadowOf(activity).getResultIntent().getStringExtra("result"));
  }

  @Test
  public void theTorchSwitchTurnsTheTorchOnAndOff() {
    CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
    // Registering a camera id gives the torch switch a camera to set torch mode on.
    shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    QrcodeScanActivity activity = TestSupport.start(QrcodeScanActivity.class);
    TextView torch = activity.findViewById(R.id.qrcode_flashlight_tv);
    torch.performClick();
    assertTrue(shadowOf(cameras).getTorchMode("0"));
    assertEquals(activity.getString(R.string.qr_code_close_flashlight), torch.getText().toString());
    torch.performClick();
    assertFalse(shadowOf(cameras).getTorchMode("0"));
    assertEquals(activity.getString(R.string.qr_code_open_flashlight), torch.getText().toString());
  }

  /** The Y plane of an NV21 frame showing the picture. */
  static byte[] luminance(Bitmap bitmap) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    // NV21 holds w*h luminance bytes followed by w*h/2 interleaved chroma bytes; 240 by 240 gives
    // 86,400 bytes, and the chroma part stays zero.
    byte[] frame = new byte[w * h * 3 / 2];
    for (int i = 0; i < pixels.length; i++) {
      // Weights of 299, 587 and 114 add up to 1000, so white gives 255 and black gives 0; the cast
      // keeps the low 8 bits as the unsigned luminance value.
      frame[i] = (byte) ((Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000);
    }
    return frame;
  }
}
