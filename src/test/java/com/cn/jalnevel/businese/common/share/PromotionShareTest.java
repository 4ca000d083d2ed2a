/*
 * Robolectric test of the promotion share page. It decodes the on-screen QR code with ZXing and
 * compares it with the share page URL the host stores for the user. It then taps share and follows
 * the chooser to the picture that was sent. The GalleryMedia shadow replaces MediaStore image
 * insertion and records each saved path, so the test can find the file behind the shared URI.
 */
package com.cn.jalnevel.businese.common.share;

import android.Manifest;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import com.cn.jalnevel.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import hosts.ApiHost;
import hosts.RoutesAccount;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PromotionShareTest.GalleryMedia.class)
public class PromotionShareTest {

  @Test
  public void sharePageShowsTheUsersQrCodeAndSharesAScreenshot() throws Exception {
    ApiHost host = hosts();
    signIn("13900000001");
    PromotionShareActivity share = start(PromotionShareActivity.class);
    ImageView qrcode = share.findViewById(R.id.m_iv_qrcode);
    // The wait ends once a bitmap drawable is in place, which happens only after the share code
    // has loaded.
    waitFor(() -> qrcode.getDrawable() instanceof BitmapDrawable);
    Bitmap bitmap = ((BitmapDrawable) qrcode.getDrawable()).getBitmap();
    // ZXing's RGBLuminanceSource takes ARGB pixels in row order, so the bitmap is copied into an
    // array of width times height ints.
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    assertEquals(RoutesAccount.find(host, "accShareCodes", "userId", "u-acc1").get("sharePageUrl").getAsString(), text);

    // Storage permission is granted only now, before the screenshot for sharing is saved.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    share.findViewById(R.id.right_button_layout).performClick();
    Intent[] chooser = new Intent[1];
    waitFor(() -> (chooser[0] = next(share)) != null);
    // The share goes through a chooser, and the actual SEND intent is its EXTRA_INTENT.
    Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The stream URI ends in the id GalleryMedia returned, counting from 1, so id minus 1 indexes
    // the path list; e.g. the first saved picture has id 1 and index 0. That file must not be
    // empty.
    assertTrue(new File(GalleryMedia.pictures.get((int) ContentUris.parseId(shared) - 1)).length() > 0);
  }

  /** The device's gallery, which Robolectric's graphics cannot fill: keeps the saved picture paths. */
  @Implements(MediaStore.Images.Media.class)
  public static class GalleryMedia {
    /**
     * Paths in save order; the list's size right after each add becomes the id in the returned
     * URI.
     */
    static final List<String> pictures = new ArrayList<>();

    @Implementation
    public static String insertImage(ContentResolver resolver, String path, String name, String description) {
      pictures.add(path);
      // Returns a content URI string under EXTERNAL_CONTENT_URI, as the real method does, so the
      // screen has something to share.
      return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size()).toString();
    }
  }
}
