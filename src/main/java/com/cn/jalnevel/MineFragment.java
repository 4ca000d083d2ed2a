/*
 * Shows the stored user's name and avatar, or a not-logged-in state, and sends taps on the account
 * entries to their screens. onCreateView finds the views and makes the fragment the click listener
 * of every entry, and onResume redraws from UserSessionHelper so that a return from any other
 * screen shows the current session. onClick lets login and "more" through at once, puts every
 * other entry behind ensureLogin, and sends sign-up through startActivityForResult.
 * onActivityResult then passes the picked class on to the pay-info screen.
 */
package com.cn.jalnevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnevel.base.basecompat.BaseFragment;
import com.cn.jalnevel.businese.common.FunctionNullActivity;
import com.cn.jalnevel.businese.common.PasswordUpdateActivity;
import com.cn.jalnevel.businese.common.UpdateUserPhoneNumActivity;
import com.cn.jalnevel.businese.common.certify.CertifyCenterActivity;
import com.cn.jalnevel.businese.common.latestmsg.MessageActivity;
import com.cn.jalnevel.businese.common.login.LoginActivity;
import com.cn.jalnevel.businese.common.share.PromotionShareActivity;
import com.cn.jalnevel.businese.common.signin.SignInActivity;
import com.cn.jalnevel.businese.common.signup.SignUpChooseClassActivity;
import com.cn.jalnevel.businese.common.signup.SignUpPayInfoActivity;
import com.cn.jalnevel.businese.common.systeminfo.EditUserDataActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.jalnevel.glide.loader.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 我的：用户信息和账户相关的入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvLogin;
    private TextView mTvLogout;
    /**
     * Request code of the sign-up class picker. onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUEST_SIGN_UP = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mIvAvatar = (ImageView) view.findViewById(R.id.m_iv_mine_avatar);
        mTvName = (TextView) view.findViewById(R.id.m_tv_mine_name);
        mTvLogin = (TextView) view.findViewById(R.id.m_tv_mine_login);
        mTvLogout = (TextView) view.findViewById(R.id.m_tv_mine_logout);
        // Each id is looked up in fragment_mine and dereferenced at once, so an id missing from
        // that layout throws a NullPointerException while the view is created.
        int[] entries = {R.id.m_ll_mine_user, R.id.m_tv_mine_login, R.id.m_tv_mine_edit_user,
                R.id.m_tv_mine_password, R.id.m_tv_mine_phone, R.id.m_tv_mine_share,
                R.id.m_tv_mine_sign_in, R.id.m_tv_mine_message, R.id.m_tv_mine_certify,
                R.id.m_tv_mine_sign_up, R.id.m_tv_mine_more, R.id.m_tv_mine_logout};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The redraw is done here and not in onCreateView, so that after the login or profile
        // screens close, the fragment shows whatever UserSessionHelper holds now.
        showUser();
    }

    /**
     * Name and avatar of the stored user; the login entry shows instead while nobody is logged in.
     */
    private void showUser() {
        // A null user is the only test for "not logged in". The login and logout entries are
        // always set to opposite visibilities.
        UserInfoEntity user = UserSessionHelper.getUserInfo();
        boolean loggedIn = user != null;
        mTvLogin.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mTvLogout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (loggedIn) {
            // TextUtils.isEmpty is true for both null and "", so a user whose nickname is "" is
            // shown by mobile phone number instead.
            String name = TextUtils.isEmpty(user.getNickName()) ? user.getMobilePhone() : user.getNickName();
            mTvName.setText(name);
            ImageLoader.loadAvatar(mIvAvatar, user.getAvatar(), R.mipmap.ic_default_avatar);
        } else {
            mTvName.setText(R.string.mine_not_logged_in);
            mIvAvatar.setImageResource(R.mipmap.ic_default_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Login and "more" are handled before the login check because neither needs a session.
        if (id == R.id.m_tv_mine_login) {
            Navigator.startActivity(getActivity(), LoginActivity.class);
            return;
        }
        if (id == R.id.m_tv_mine_more) {
            Navigator.startActivity(getActivity(), FunctionNullActivity.class);
            return;
        }
        // Every other entry belongs to the account, so it asks for a login first.
        if (!UserSessionHelper.ensureLogin(getActivity())) {
            // When ensureLogin reports no session, the tap is dropped and none of the account
            // screens open.
            return;
        }
        // The header row and the edit entry open the same profile screen.
        if (id == R.id.m_ll_mine_user || id == R.id.m_tv_mine_edit_user) {
            Navigator.startActivity(getActivity(), EditUserDataActivity.class);
        } else if (id == R.id.m_tv_mine_password) {
            Navigator.startActivity(getActivity(), PasswordUpdateActivity.class);
        } else if (id == R.id.m_tv_mine_phone) {
            Navigator.startActivity(getActivity(), UpdateUserPhoneNumActivity.class);
        } else if (id == R.id.m_tv_mine_share) {
            Navigator.startActivity(getActivity(), PromotionShareActivity.class);
        } else if (id == R.id.m_tv_mine_sign_in) {
            Navigator.startActivity(getActivity(), SignInActivity.class);
        } else if (id == R.id.m_tv_mine_message) {
            Navigator.startActivity(getActivity(), MessageActivity.class);
        } else if (id == R.id.m_tv_mine_certify) {
            Navigator.startActivity(getActivity(), CertifyCenterActivity.class);
        } else if (id == R.id.m_tv_mine_sign_up) {
            // Started for a result so that the chosen class comes back through onActivityResult
            // under REQUEST_SIGN_UP.
            startActivityForResult(new Intent(getActivity(), SignUpChooseClassActivity.class), REQUEST_SIGN_UP);
        } else if (id == R.id.m_tv_mine_logout) {
            // The fragment stays resumed, so onResume will not redraw it. showUser is called by
            // hand after the session is cleared and an EventMsg with code 0 is posted to
            // subscribers.
            UserSessionHelper.logout();
            EventBus.getDefault().post(new EventMsg<>(0));
            showUser();
        }
    }

    /**
     * The class picked through the sign-up screens goes on to its sign-up info and the pay centre.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no intent, is ignored, and no pay screen opens.
        if (requestCode == REQUEST_SIGN_UP && resultCode == Activity.RESULT_OK && data != null) {
            Intent intent = new Intent(getActivity(), SignUpPayInfoActivity.class);
            // The class read under "bundle_data" is passed on under "class". The cast chooses
            // putExtra's Parcelable overload, and a missing extra is passed on as null.
            intent.putExtra("class", (ClassEntity) data.getParcelableExtra("bundle_data"));
            startActivity(intent);
        }
    }

    /**
     * showProgress and hideProgress only forward to BaseFragment's loading dialog.
     */
    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }
}
