/*
 * Lets the user pick two fence corners from a live drone position and returns them to the activity
 * that started it. On create it draws the route and the existing fence points from the
 * LocationEntity passed as the 'bundle_data' extra, registers with EventBus and starts the Netty
 * connection. UAV state events then update currentLatLng, the location text and the drone marker.
 * From the more-menu the user opens the position dialog and stores the current position as corner
 * c1 or c2. On confirm the activity returns RESULT_OK with the corners encoded as a nine-entry
 * JSON list and finishes. Each activity lifecycle method passes its call on to the MapView.
 */
package com.cn.jalnevel.businese.exam.collcetsitepoints;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.MyLatLng;
import com.cn.jalnevel.functionblocks.socket.IntAsyncEvent;
import com.cn.jalnevel.functionblocks.socket.IntEvent;
import com.cn.jalnevel.functionblocks.socket.MobileClient;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.functionblocks.socket.URLUtils;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.geo.DroneFlightMap;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.utils.geo.GsonUtils;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.google.gson.reflect.TypeToken;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class FenceSettingActivity extends BaseActivity {

    @BindView(R.id.m_map_view)
    MapView mMapView;
    @BindView(R.id.m_tv_filed)
    TextView mTvTitle;
    @BindView(R.id.m_tv_location)
    TextView mTvLocation;
    /**
     * Bound to mMapView in onCreate; onDestroy clears its layers before the MapView itself is
     * destroyed.
     */
    private DroneFlightMap mapHelper;
    /**
     * Latest drone position from receiveData. It stays null until the first UAV state event, and
     * while it is null the c1/c2 buttons refuse to record a corner.
     */
    private LatLng currentLatLng;
    /**
     * Both dialogs are created on first use and reused, so their view callbacks and listeners are
     * set up only once.
     */
    private BottomDialogFragment positionDialog;
    private BottomDialogFragment menuDialog;
    /**
     * Index 0 holds corner c1 and index 1 holds corner c2. Each entry stays null until picked and
     * keeps its value when the position dialog is reopened.
     */
    private LatLng[] fencePoints = new LatLng[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_fence);
        ButterKnife.bind(this);
        mapHelper = new DroneFlightMap();
        mapHelper.bindMap(this, mMapView);
        // The same 'bundle_data' key carries a LocationEntity in and a JSON string out through
        // setResult. getExtras() is used directly, so the starting intent must have extras; if the
        // entity is null, drawing and the title are skipped.
        LocationEntity locationEntity = getIntent().getExtras().getParcelable("bundle_data");
        if (locationEntity != null) {
            mapHelper.setRoute(locationEntity.getList());
            mapHelper.addSelectedPoints(locationEntity.getFenceList());
            mTvTitle.setText(locationEntity.getName() + locationEntity.getNumber() + "号场地");
        }
        // Registration comes before connectUav so that connection events it triggers find this
        // activity already subscribed.
        EventBus.getDefault().register(this);
        connectUav();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 连接无人机
     */
    private void connectUav() {
        // Sets the retry count to 5 before connecting. The CONNECT_FAIL handler resets it the same
        // way, so every failure event starts a fresh set of retries.
        NettyClient.getInstance().setReconnectNum(5);
        NettyClient.getInstance().connectInIo(URLUtils.getInstance().HOST, URLUtils.getInstance().POST);
    }

    @OnClick({R.id.left_button_layout})
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.iv_more)
    public void onMoreMenuClicked() {
        showMoreMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting and unregistering stop further UAV events from reaching a destroyed
        // activity; the drone layers are cleared while the MapView is still alive.
        NettyClient.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
        mapHelper.clearDroneLayers();
        mMapView.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(IntAsyncEvent event) {
        // Every IntAsyncEvent is assumed to carry a MsgUavState; any other payload throws
        // ClassCastException here.
        MsgUavState content = (MsgUavState) event.getData();
        currentLatLng = new LatLng(content.getLat(), content.getLon());
        // Shown as 'latitude|longitude', for example 30.5|114.3.
        mTvLocation.setText(currentLatLng.getLatitude() + "|" + currentLatLng.getLongitude());
        mapHelper.moveDroneTo(currentLatLng);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveData(IntEvent event) {
        LogUtils.debug("jss", "event.toString()： " + event.toString());
        switch (event.getEvent()) {
            // Marks the client disconnected and reconnects with a fresh retry count of 5.
            // NOT_CONNECT below only shows a toast and does not reconnect.
            case IntEvent.CONNECT_FAIL://连接失败，重新连接
                NettyClient.getInstance().setConnectStatus(false);//连接状态
                NettyClient.getInstance().setReconnectNum(5);
                NettyClient.getInstance().connectInIo(URLUtils.getInstance().HOST, URLUtils.getInstance().POST);
                LogUtils.info("jss", "-----------CONNECT_FAIL "
                );
                ToastUtils.showToast(getActivity(), "无人机连接失败");

                break;
            case IntEvent.CONNECT_SUCCESS://连接成功
                ToastUtils.showToast(getActivity(), "无人机连接成功");
                // Asks for the UAV state once the link is up.
                MobileClient.getUavState();
                LogUtils.info("jss", "-----------CONNECT_FAILCONNECT_SUCCESS "
                );

                break;
            case IntEvent.NOT_CONNECT://连接失败
                ToastUtils.showToast(getActivity(), "无人机连接失败");

                break;
            case IntEvent.DRONE_CONNECT://无人机连接状态
                MsgConnectState connectState = (MsgConnectState) event.getData();
                // State 0 is reported as the drone dropping off; any other value counts as
                // connected.
                if (connectState.getState() == 0) {
                    ToastUtils.showToast(getActivity(), "无人机掉线");
                    LogUtils.info("jss", "-----------CONNECT_FAIL无人机掉线 "
                    );
                } else {
                    ToastUtils.showToast(getActivity(), "无人机已连接");

                    LogUtils.info("jss", "-----------CONNECT_FAIL无人机已连接 "
                    );

                }

                break;
            default:
                break;
        }
    }

    /**
     * 采集点位提示框
     */
    public void showPositionDialog() {
         // The dialog and its listeners are built once. Later calls only show it again, so the
         // c1/c2 texts and fencePoints from before are kept.
         if (positionDialog == null) {
            positionDialog = BottomDialogFragment.newInstance(R.layout.dialog_field_null_alert, 6);

            positionDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
                @Override
                public void onViewInflated(View dialogView) {
                    TextView c1View = dialogView.findViewById(R.id.m_tv_c1);
                    TextView c2View = dialogView.findViewById(R.id.m_tv_c2);
                    TextView confirmView = dialogView.findViewById(R.id.m_tv_confirm);
                    confirmView.setText(R.string.confirm);
                    dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            positionDialog.dismiss();
                        }
                    });
                    c1View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentLatLng == null) {
                                ToastUtils.showToast(getActivity(), "还未获取到点，请确认右上方有点消息后再点击c1");
                            } else {
                                // Stores the position as it is at tap time. receiveData replaces
                                // currentLatLng with a new object rather than changing it, so a
                                // recorded corner does not move.
                                fencePoints[0] = currentLatLng;
                                c1View.setText("c1:\n纬度:" + fencePoints[0].getLatitude() + "\n经度:" + fencePoints[0].getLongitude());
                                // Confirm is enabled only once the other corner is set and
                                // neither corner is (0,0).
                                confirmView.setEnabled(fencePoints[1] != null && !ExamHelper.isZeroLatLng(fencePoints[0]) && !ExamHelper.isZeroLatLng(fencePoints[1]));
                            }
                        }
                    });
                    c2View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentLatLng == null) {
                                ToastUtils.showToast(getActivity(), "还未获取到点，请确认右上方有点消息后再点击c2");
                            } else {
                                fencePoints[1] = currentLatLng;
                                c2View.setText("c2:\n纬度:" + fencePoints[1].getLatitude() + "\n经度:" + fencePoints[1].getLongitude());
                                // Same rule as for c1: both corners must be set and neither may be
                                // (0,0) before confirm is enabled.
                                confirmView.setEnabled(fencePoints[0] != null && !ExamHelper.isZeroLatLng(fencePoints[0]) && !ExamHelper.isZeroLatLng(fencePoints[1]));
                            }
                        }
                    });
                    confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Two taps with no UAV update between them store the same LatLng. That
                            // fails this check and keeps the user in the dialog.
                            if (fencePoints[0].equals(fencePoints[1])){
                                ToastUtils.showToast(getActivity(), "您采的c1点与c2点相等，请重新采点");

                            }else {
                                Intent intent = new Intent();
                                // The caller receives the fence as a JSON string under
                                // 'bundle_data'.
                                intent.putExtra("bundle_data", buildFenceJson());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }
            });
        }
        positionDialog.show(getSupportFragmentManager(), "updatePosition");
    }


    /**
     * Encodes the corners in a fixed nine-entry layout: indexes 0 to 6 are (0,0), index 7 is c1
     * and index 8 is c2. For example, c1=(30.1,114.2) and c2=(30.3,114.4) give seven zero points
     * followed by those two. The list is converted to MyLatLng by serializing and parsing it with
     * Gson, and that list's JSON is returned. Both corners must be non-null.
     */
    private String buildFenceJson(){
        // 共9个点，第8、9个为c1、c2，其余为0
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if (i == 7) {
                list.add(new LatLng(fencePoints[0].getLatitude(), fencePoints[0].getLongitude()));
            } else if (i == 8) {
                list.add(new LatLng(fencePoints[1].getLatitude(), fencePoints[1].getLongitude()));
            } else {
                list.add(new LatLng(0, 0));
            }
        }
        Log.e("js",GsonUtils.getGson().toJson(list));
        List<MyLatLng> myLatLngList = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(list),new TypeToken<List<MyLatLng>>() {}.getType());
        Log.e("js",GsonUtils.getGson().toJson(myLatLngList));
        return GsonUtils.getGson().toJson(myLatLngList);
    }

    /**
     * Builds the more-menu once; its add-position item opens the position dialog and then
     * dismisses the menu.
     */
    private void showMoreMenu() {
        if (menuDialog == null) {
            menuDialog = BottomDialogFragment.newInstance(R.layout.view_menu_more_layout, 0);
            menuDialog.setViewCallback(new BottomDialogFragment.ViewInflateCallback() {
                @Override
                public void onViewInflated(View dialogView) {

                    TextView addPositionView = dialogView.findViewById(R.id.tv_add_position);

                    dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            menuDialog.dismiss();
                        }
                    });
                    addPositionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPositionDialog();
                            menuDialog.dismiss();
                        }
                    });

                }
            });
        }
        menuDialog.show(getSupportFragmentManager(), "sex");
    }
}
