/*
 * Full-screen image viewer that reads a parcelable from the intent extras, loads its url into a
 * single ImageView, and closes on tap with no transition animation.
 */
package com.cn.jalnevel.businese.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.businese.im.model.ImageViewInfo;
import com.jalnevel.glide.loader.ImageLoader;

/**
 * 查看大图
 * Shows the picture of the ImageViewInfo passed under "bundle_data" full screen; a tap closes it.
 */
public class FullImageActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        imageView = findViewById(R.id.iv_full_image);

        // With no extras, or no parcelable under the key, the image stays empty, but a tap still
        // closes the screen.
        ImageViewInfo info = null;
        if (getIntent().getExtras() != null) {
            info = getIntent().getExtras().getParcelable("bundle_data");
        }
        if (info != null) {
            ImageLoader.load(imageView, info.getUrl());
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Because this is done in finish, every way out that goes through finish skips the exit
        // animation; (0, 0) means no animation.
        overridePendingTransition(0, 0);
    }
}
