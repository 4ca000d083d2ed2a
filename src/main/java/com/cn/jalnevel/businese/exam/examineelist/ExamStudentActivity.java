/*
 * Main examinee screen: a filterable student list, a count label, the bound drone, and a search
 * button. Three DropDownMenu columns (time, status, license) map to examTimeIndex, examStatusIndex
 * and licenseId, and every change reloads the list through ExamStudentPresenter. The presenter
 * calls back through ExamStudentView on the main thread. onResume reloads the list and the count
 * with the current filters. Tapping the drone area starts a QR scan whose result goes to
 * bindDrone. A Netty connection opens in initView and is dropped in onDestroy.
 */
package com.cn.jalnevel.businese.exam.examineelist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.exam.adapter.ExamStudentAdapter;
import com.cn.jalnevel.businese.exam.examineeinfo.SearchExamStudentActivity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LicenseEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.functionblocks.socket.URLUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.geo.ExamHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.popwindow.DropDownMenu;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ExamStudentActivity extends NavBarActivity implements ExamStudentView, DropDownMenu.OnMenuSelectListener {

    @BindView(R.id.m_exam_dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.m_tv_exam_student_num)
    TextView mExamStudentNum;
    @BindView(R.id.m_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.m_drone_name)
    TextView mDroneName;

    @BindView(R.id.drone_image)
    ImageView mDroneImage;
    @BindView(R.id.m_empty_student_tv)
    TextView mEmptyTv;

    private ExamStudentPresenter presenter;
    private ExamStudentAdapter adapter;
    private List<String> titles = new ArrayList<>();
    /**
     * Starts empty and is replaced by showLicenses. Menu index i in the license column maps to
     * licenses.get(i - 1).
     */
    private ArrayList<LicenseEntity> licenses = new ArrayList<>();
    /**
     * A value of -1 means no filter. onMenuSelected maps the "unlimited" menu entry at index 0 to
     * -1, and any other index to index - 1.
     */
    private int examTimeIndex = -1, examStatusIndex = -1;
    /**
     * An empty string means no license filter.
     */
    private String licenseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBusEnabled = true;
        setContentView(R.layout.activity_exam_main);
        // Binding has to follow setContentView so the views exist, and initView reads the bound
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        presenter = new ExamStudentPresenter(this);
        navBar.setTitle(R.string.exam_student_data_list);
        navBar.setRightIcon(R.mipmap.ic_search);
        navBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Bundle bundle = new Bundle();
                // Passes whatever licenses are loaded at tap time; before loadLicenses answers,
                // this is the initial empty list.
                bundle.putParcelableArrayList("license_list", licenses);
                Navigator.startActivityWithExtras(getActivity(), SearchExamStudentActivity.class, bundle);
            }
        });

        userInfo = UserSessionHelper.getUserInfo();
        // The drone name and icon appear only when the session already holds plane info; showDrone
        // fills them in later otherwise.
        if (userInfo.getPlaneInfo() != null) {
            mDroneName.setText(userInfo.getPlaneInfo().getName());
            mDroneImage.setImageResource(R.mipmap.uav_icon);
        }
        titles = ExamHelper.getStringList(getActivity(), R.array.exam_titles);
        // Sets up three filter columns. Column 2 is later replaced with license names by
        // showLicenses.
        mDropDownMenu.setContent(titles, ExamHelper.getStringList(getActivity(), R.array.exam_times), ExamHelper.getStringList(getActivity(), R.array.exam_status), ExamHelper.getStringList(getActivity(), R.array.exam_type));
        mDropDownMenu.setListener(this);
        adapter = new ExamStudentAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<StudentEntity>() {
            @Override
            public void onItemClick(final int pos, final StudentEntity data, final View view) {
                ExamHelper.startExamActivity(getActivity(), data);
            }
        });

        // loadLicenses is asynchronous, so the count label starts at 0 until loadStudentCount
        // answers from onResume.
        presenter.loadLicenses();
        mExamStudentNum.setText(Html.fromHtml(getActivity().getString(R.string.exam_student_num, 0)));
        //连接Netty服务器建立连接通道
        NettyClient.getInstance().connectInIo(URLUtils.getInstance().HOST, URLUtils.getInstance().POST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps the list current after returning from the search or exam screens,
        // using the filters last picked.
        presenter.loadStudents(examTimeIndex, examStatusIndex, licenseId);
        presenter.loadStudentCount();
    }

    //断开链接
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NettyClient.getInstance().disconnect();
    }

    @Override
    public void showStudents(final List<StudentEntity> students) {
        // The empty hint is hidden first and shown again only for a null or empty list, so it
        // never lingers after data arrives.
        mEmptyTv.setVisibility(View.GONE);
        adapter.setData2(students);
        adapter.notifyDataSetChanged();
        UserSessionHelper.getUserInfo().getId();
        if (students == null || students.size() <= 0) {
            mEmptyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showStudentCount(final int count) {
        mExamStudentNum.setText(Html.fromHtml(getActivity().getString(R.string.exam_student_num, count)));
    }

    @Override
    public void showLicenses(final List<LicenseEntity> licenses) {
        this.licenses = (ArrayList<LicenseEntity>) licenses;
        List<String> menus = new ArrayList<>();
        // Index 0 is "unlimited", which shifts every license one place down in the menu and gives
        // the index - 1 used in onMenuSelected.
        menus.add(getActivity().getString(R.string.unlimited));
        for (int i = 0; i < licenses.size(); i++) {
            menus.add(licenses.get(i).getName());
        }
        mDropDownMenu.setMenuItems(2, menus);
    }

    @Override
    public void showDrone(DroneEntity drone) {
        mDroneName.setText(drone.getName());
        mDroneImage.setImageResource(R.mipmap.uav_icon);
        // Saving to the session means initView shows this drone on the next launch.
        userInfo.setPlaneInfo(drone);
        UserSessionHelper.saveUserInfo(userInfo);
    }

    @Override
    public void showMessage(final String text) {
        ToastUtils.showToast(this, text);
    }

    /**
     * Set in initView and updated by showDrone before being saved.
     */
    UserInfoEntity userInfo;

    /**
     * The drone name and the drone image both open the QR scanner.
     */
    @OnClick({R.id.m_drone_name, R.id.drone_image})
    public void onViewClicked() {
        Navigator.startQrcodeScan(getActivity());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds only when request code 1001 comes back with RESULT_OK and an extras bundle. The
        // scanned text under "result" is sent to bindDrone.
        if (requestCode == 1001 && data != null) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String code = bundle.getString("result");
                    presenter.bindDrone(code);
                }
            }
        }
    }

    @Override
    public void onMenuSelected(final int position, final int index, final String text) {
        // Example: picking the third time entry gives index 2, which sets examTimeIndex to 1. For
        // the license column with no licenses loaded, the menu text itself is used as the id.
        switch (position) {
            case 0:
                if (index == 0) {
                    examTimeIndex = -1;
                } else {
                    examTimeIndex = index - 1;
                }
                break;
            case 1:
                if (index == 0) {
                    examStatusIndex = -1;
                } else {
                    examStatusIndex = index - 1;
                }
                break;
            case 2:
                if (index == 0) {
                    this.licenseId = "";
                } else {
                    if (licenses.size() > 0) {
                        this.licenseId = licenses.get(index - 1).getId();
                    } else {
                        this.licenseId = text;
                    }
                }
                break;
        }
        // Any column change reloads the list, and the other two filters keep their last values.
        presenter.loadStudents(examTimeIndex, examStatusIndex, licenseId);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onExamineeRefresh(EventMsg eventMsg) {
        // Other event types are ignored.
        if (eventMsg.getType() == EventMsg.REFRESH_EXAMINEE) {
            presenter.loadStudents(examTimeIndex, examStatusIndex, licenseId);
        }
    }

    @Override
    public void showAddDroneDialog() {
        // Reopens the scanner so the user can scan another drone code.
        Navigator.startQrcodeScan(getActivity());
    }
}
