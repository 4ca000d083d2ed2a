/*
 * Title-less confirm dialog whose message is the price string formatted into a string resource.
 * ButterKnife binds the views in onCreateView, and the binding is released in onDestroyView.
 */
package com.cn.jalnevel.businese.common.video;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.jalnevel.R;

/**
 * Asks whether to buy a video. The price comes as a string under "bundle_data" in the arguments.
 * Both buttons close the dialog.
 */
public class VideoBuyDialogFragment extends DialogFragment {

    @BindView(R.id.message)
    TextView mPrice;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; the style only drops the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_video_buy, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Missing arguments and a missing key both end up as an empty price in the text.
        String price = getArguments() == null ? null : getArguments().getString("bundle_data");
        mPrice.setText(getString(R.string.video_buy_price, price == null ? "" : price));
        return view;
    }

    @OnClick({R.id.negative_button, R.id.positive_button})
    public void onViewClicked(View view) {
        // The clicked view is not checked, so the caller is not told which button it was.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView, so mPrice no longer refers to the destroyed
        // layout.
        unbinder.unbind();
    }
}
