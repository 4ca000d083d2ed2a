/*
 * Lets a coach create or edit the training field stored in the session's user info. setupSiteViews
 * reads the stored field. If one exists, it fills the name, location and number inputs and the
 * coordinate summary, and makes the save button call updateSite. Otherwise it starts from a blank
 * LocationEntity and makes save call addSite. Coordinates are edited in FenceSettingActivity,
 * which opens only once a drone is bound (directly, or after binding one through a QR scan); its
 * result replaces site's points. Both save paths send the inputs plus site's points to the field
 * API, replace site with the response and write it back into the session user info; the add path
 * then closes the screen.
 */
package com.cn.jalnevel.businese.coach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.exam.collcetsitepoints.CollectActivity;
import com.cn.jalnevel.businese.exam.collcetsitepoints.CollectPointActivity;
import com.cn.jalnevel.businese.exam.collcetsitepoints.FenceSettingActivity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.parameter.FieldInfoParameter;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.FieldApi;
import com.cn.jalnevel.functionblocks.network.api.service.ExamService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CoachFieldManageActivity extends NavBarActivity {
    @BindView(R.id.m_et_site_name)
    EditText mEtSiteName;
    @BindView(R.id.m_et_site_location)
    EditText mEtSiteLocation;
    @BindView(R.id.m_et_site_number)
    EditText mEtSiteNumber;
    @BindView(R.id.m_tv_coordinate_list)
    TextView mTvCoordinateList;
    @BindView(R.id.m_tv_add_or_update)
    TextView mTvAddOrUpdate;
    @BindView(R.id.m_tv_save)
    TextView mTvSave;

    /**
     * The field being edited. It is set in setupSiteViews, replaced by the server responses, has
     * its points changed in onActivityResult and is handed to FenceSettingActivity as a
     * parcelable.
     */
    private LocationEntity site;
    /**
     * Request code used when opening FenceSettingActivity; onActivityResult's parameter of the
     * same name shadows this field there.
     */
    private final int requestCode = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_manage);
        ButterKnife.bind(this);
        navBar.setTitle(R.string.field_control);
        setupSiteViews();
        // A short tap opens CollectPointActivity and a long press opens CollectActivity; returning
        // true from onLongClick consumes the press, so the tap handler does not also fire.
        mTvCoordinateList.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Navigator.startActivity(getActivity(), CollectPointActivity.class);
            }
        });
        mTvCoordinateList.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view){
                Navigator.startActivity(getActivity(), CollectActivity.class);
                return true;
            }
        });
    }

    private void setupSiteViews() {
        // A non-null stored field means edit mode; null means add mode.
        site = UserSessionHelper.getUserInfo().getField();

        if (site != null) {
            mTvSave.setText("确认修改");
            mTvAddOrUpdate.setText("编辑坐标");
            // The save action is chosen here, rather than by annotation, because it depends on
            // whether a field already exists.
            mTvSave.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    updateSite();
                }
            });

            mEtSiteName.setText(site.getName());
            mEtSiteLocation.setText(site.getLocation());
            mEtSiteNumber.setText(site.getNumber());
            mTvCoordinateList.setText(buildCoordinateText());
        } else {
            // An empty entity gives onActivityResult and addSite an object to read and write
            // points on; its id stays unset, and addSite sends no id.
            site = new LocationEntity();
            mTvSave.setText("确认添加");
            mTvAddOrUpdate.setText("添加坐标");
            mTvSave.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    addSite();
                }
            });
        }
    }

    /**
     * Produces text only when the list holds exactly 9 points. Indices 7 and 8 come first as C1
     * and C2, then indices 0 to 6 as points 1 to 7, one line each with longitude before latitude.
     * For example, 9 points give 9 lines, while 8 points, 10 points or a null list give an empty
     * string.
     */
    private String buildCoordinateText() {
        List<LatLng> spacePointList = site.getList();   //设施点
        // A null point list is counted as zero points and so yields empty text.
        int pointCount = spacePointList == null ? 0 : site.getList().size();
        StringBuffer sb = new StringBuffer();
        if(pointCount == 9) {
            sb.append("C1: 经度 " + site.getList().get(7).getLongitude() +
                    "  纬度 " + site.getList().get(7).getLatitude() + "\n");
            sb.append("C2: 经度 " + site.getList().get(8).getLongitude() +
                    "  纬度 " + site.getList().get(8).getLatitude() + "\n");

            for (int i = 0; i < 7; i++) {
                sb.append("点:" + (i+1) + " 经度 " + site.getList().get(i).getLongitude() +
                        "  纬度 " + site.getList().get(i).getLatitude() + "\n");
            }
        }

        return sb.toString();
    }

    @OnClick({R.id.m_tv_add_or_update})
    public void onViewClicked(View view) {
        // With no drone in the session, the user is sent to the QR scanner. A result with request
        // code 1001 is read in onActivityResult and passed to bindDrone, which opens fence setting
        // on success.
        if(UserSessionHelper.getUserInfo().getPlaneInfo() == null){
            ToastUtils.showToast(getActivity(), "您还未绑定无人机，请先绑定无人机");
            Navigator.startQrcodeScan(getActivity());
        }else{
            openFenceSetting();
        }
    }

    private void updateSite(){
        showLoading();
        // The update sends no user id; the record is chosen by site's id passed as a separate
        // argument.
        FieldInfoParameter parameter = new FieldInfoParameter(mEtSiteName.getText().toString(),
                mEtSiteLocation.getText().toString(), mEtSiteNumber.getText().toString(),
                site.getPoints());
        RetrofitClient.getInstance().getService(FieldApi.class)
                .updateField(site.getId(), parameter)
                .map(new EmptyFallbackDataFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationEntity>() {
                    @Override
                    public void accept(LocationEntity locationEntity) throws Exception {
                        // The response takes the current site's id, so the stored field keeps the
                        // id used for this update and later updates target the same record.
                        locationEntity.setId(site.getId());
                        site = locationEntity;
                        mTvCoordinateList.setText(buildCoordinateText());
                        //更新场地信息
                        UserInfoEntity userInfo = UserSessionHelper.getUserInfo();
                        // Saving into the session user info means the next setupSiteViews call
                        // sees the edited field.
                        userInfo.setField(site);
                        UserSessionHelper.saveUserInfo(userInfo);
                        ToastUtils.showToast(getActivity(), "修改成功");
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        if(throwable instanceof ApiException){
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    private void addSite() {
        showLoading();
        // Unlike the update, creation includes the current user id along with the inputs and
        // site's points.
        FieldInfoParameter parameter = new FieldInfoParameter(UserSessionHelper.getUserId(),
                mEtSiteName.getText().toString(), mEtSiteLocation.getText().toString(),
                mEtSiteNumber.getText().toString(), site.getPoints());
        RetrofitClient.getInstance().getService(FieldApi.class)
                .createField(parameter)
                .map(new EmptyFallbackDataFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationEntity>() {
                    @Override
                    public void accept(LocationEntity locationEntity) throws Exception {
                        ToastUtils.showToast(getActivity(), "添加成功");
                        site = locationEntity;
                        mTvCoordinateList.setText(buildCoordinateText());
                        //更新场地信息
                        UserInfoEntity userInfo = UserSessionHelper.getUserInfo();
                        userInfo.setField(site);
                        UserSessionHelper.saveUserInfo(userInfo);
                        hideLoading();
                        // The screen closes after a successful add; the isFinishing check avoids
                        // calling finish on an activity that is already closing.
                        if(!isFinishing()){
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        if(throwable instanceof ApiException){
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carrying data are handled; a cancelled screen or a missing
        // intent changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // QR code scan result
                if(requestCode == 1001){
                    if (resultCode == Activity.RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // The "result" extra is used as the drone code; a result without
                            // extras is ignored.
                            String code = bundle.getString("result");
                            bindDrone(code);
                        }
                    }
                }else{
                    // Any request code other than 1001 is treated as a coordinate result. Its
                    // "bundle_data" string replaces site's points and the summary is rebuilt, but
                    // nothing reaches the server until save is tapped.
                    String coordinateList = data.getStringExtra("bundle_data");
                    site.setPoints(coordinateList);
                    mTvCoordinateList.setText(buildCoordinateText());
                }
            }
        }
    }

    /**
     * Binds the scanned drone code to the current user. On success, the drone is stored in the
     * session user info, so later taps on the add/update button go straight to fence setting, and
     * fence setting opens at once.
     */
    public void bindDrone(String code){
        showLoading();

        String userId = UserSessionHelper.getUserInfo().getId();
        RetrofitClient.getInstance().getService(ExamService.class)
                .updateDrone(code, userId)
                .map(new EmptyFallbackDataFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DroneEntity>() {
                    @Override
                    public void accept(DroneEntity droneEntity) throws Exception {
                        hideLoading();
                        UserInfoEntity userInfoEntity = UserSessionHelper.getUserInfo();
                        userInfoEntity.setPlaneInfo(droneEntity);
                        UserSessionHelper.saveUserInfo(userInfoEntity);
                        ToastUtils.showToast(getActivity(), "无人机绑定成功");
                        openFenceSetting();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideLoading();
                        if (throwable instanceof ApiException) {
                            // When an ApiException message ends with this text, the scanner is
                            // reopened so the user can scan again; the message is shown as a toast
                            // in every ApiException case.
                            if(throwable.getMessage().endsWith("无人机不存在或者未入库，请重新添加")){
                                Navigator.startQrcodeScan(getActivity());
                            }
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The current site is passed as a parcelable under "bundle_data", and the screen starts with
     * requestCode 111, whose result onActivityResult handles as new coordinates.
     */
    private void openFenceSetting(){
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", site);
        Navigator.startActivityForResultWithExtras(getActivity(), FenceSettingActivity.class, bundle, requestCode);
    }
}
