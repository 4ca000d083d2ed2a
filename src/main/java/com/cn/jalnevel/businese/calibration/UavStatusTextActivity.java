/*
 * Shows status-text messages received from a connected aircraft as a list, newest first. The list
 * is kept across visits. initAdapter reloads the JSON saved under PrefsUtils.keyDiagnosis,
 * receiveData inserts each new ReceiveTextEvent at the top, and onPause writes the whole list back
 * as JSON. The connection controls follow the same pattern as the other calibration screens, with
 * the USB link checked before the registry.
 */
package com.cn.jalnevel.businese.calibration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.functionblocks.connection.ConnectionRegistry;
import com.cn.jalnevel.functionblocks.usbserial.UsbMessageDispatcher;
import com.cn.jalnevel.functionblocks.usbserial.UsbUtils;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.eventbus.ReceiveTextEvent;
import com.cn.jalnevel.utils.geo.GsonUtils;
import com.cn.jalnevel.widge.popwindow.DropDownSpinner;
import com.google.gson.reflect.TypeToken;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class UavStatusTextActivity extends UavCalibrationBase {
  @BindView(R.id.m_custom_refresh_layout) CustomRefreshView mCustomRefreshLayout;
  @BindView(R.id.connect_uav_tv) TextView mConnectUavTv;
  @BindView(R.id.connect_uav_flt) FrameLayout mConnectUavFlt;
  @BindView(R.id.connect_uav_status) DropDownSpinner mConnectUavStatusDs;
  @BindView(R.id.m_list_flt) FrameLayout mListFlt;

  /**
   * The saved list restored in initAdapter replaces this list, and receiveData and onPause use
   * whichever list is current.
   */
  List<ReceiveTextEvent> receivedEvents = new ArrayList<>();
  StatusTextAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_uav_status_text);
    ButterKnife.bind(this);

    initViews();
    if (UsbUtils.isUsbReady()) {
      mConnectUavFlt.setVisibility(View.VISIBLE);
      // onConnectUav hides the connect frame again straight away, so on a ready USB link the frame
      // is shown only briefly.
      onConnectUav(UsbMessageDispatcher.connectedId, true);
    } else if (connectThread != null && connectThread.isRunning()) {
      if (ConnectionRegistry.getKeys().size() > 0) {
        onConnectUav(ConnectionRegistry.getKeys().get(0), true);
      } else {
        // The running connect thread has produced no aircraft yet, so the user is asked to wait.
        // If neither USB nor the thread is active, nothing happens here and the connect button
        // stays the way in.
        showLoadingWithMessage("等待无人机连接...");
      }
    }
  }

  private void initViews() {
    navBar.setTitle(R.string.diagnosis);

    initAdapter();

    mConnectUavStatusDs.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showUavSelector(mConnectUavStatusDs);
          }
        });
  }

  @Override
  protected void onUavChanged() {}

  @Override
  protected void onConnectUav(String uav, boolean connected) {
    if (connected) {
      mConnectUavFlt.setVisibility(View.GONE);
      mConnectUavStatusDs.setVisibility(View.VISIBLE);
      // The message list stays hidden until an aircraft is connected.
      mListFlt.setVisibility(View.VISIBLE);
      mConnectUavStatusDs.setText(activity.getString(R.string._connected_uav, uav));
      selectedUav = uav;
    }
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void receiveData(ReceiveTextEvent receiveTextEvent) {
    LogUtils.log("ReceiveTextEvent数据：" + receiveTextEvent);

    // Inserting at index 0 keeps the newest message at the top; the list has no size limit.
    receivedEvents.add(0, receiveTextEvent);
    adapter.notifyDataSetChanged();
  }

  // Restores the previously saved status messages before showing the list.
  private void initAdapter() {
    adapter = new StatusTextAdapter(activity);
    // If nothing was saved, the cleared list stays in use.
    receivedEvents.clear();
    String json = PrefsUtils.getString2(PrefsUtils.keyDiagnosis);
    if (!TextUtils.isEmpty(json)) {
      receivedEvents = (List<ReceiveTextEvent>) GsonUtils.fromJson2(json, new TypeToken<List<ReceiveTextEvent>>() {}.getType());
    }
    // A null parse result is replaced with an empty list, so receiveData and onPause never see
    // null.
    if (receivedEvents == null) {
      receivedEvents = new ArrayList<>();
    }
    adapter.setData(receivedEvents);
    adapter.notifyDataSetChanged();
    mCustomRefreshLayout.setAdapter(adapter);
    // Refresh and load-more are turned off because the list fills only from incoming events.
    mCustomRefreshLayout.setRefreshEnable(false);
    mCustomRefreshLayout.setLoadMoreEnable(false);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Saving on every pause means the messages survive leaving the screen or the process ending
    // after it.
    PrefsUtils.putString(PrefsUtils.keyDiagnosis, GsonUtils.toJson2(receivedEvents));
  }

  @OnClick
  public void onViewClicked() {
    connectUav();
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    // Resets the spinner's arrow icon when the UAV selector dialog closes.
    mConnectUavStatusDs.updateStatusIcon(false);
  }
}
