/*
 * Hosts the chat screen. It binds the message list, the pull-to-refresh layout, the voice recorder
 * and the input bar, then hands them to a ChatMainPresenter that owns the adapter, the connection
 * observer and sending. Actions in the bottom bar go straight to the presenter, which calls back
 * through the ChatMainView methods here to scroll, toast, stop the refresh spinner or open the
 * picker. Received and sent-message events arrive over EventBus and are forwarded to the
 * presenter. onDestroy undoes both the EventBus registration and the presenter's connection
 * observer.
 */
package com.cn.jalnevel.businese.im.chatmain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.businese.im.view.ChatBottomView;
import com.cn.jalnevel.entity.FileEntity;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.KeyboardHeightObserver;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.view.VoiceRecordView;
import com.cn.jalnevel.widge.KeySoftRecycleView;
import com.zhihu.matisse.Matisse;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class ChatMainActivity extends NavBarActivity implements ChatMainView,
    KeySoftRecycleView.OnHideMenuListener {

  @BindView(R.id.m_recyclerview)
  KeySoftRecycleView mRecyclerview;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.m_chat_voice_view)
  VoiceRecordView mChatVoiceView;
  @BindView(R.id.m_im_chat_bottomview)
  ChatBottomView mImChatBottomview;
  private ChatMainPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_detail);
    // Must run after setContentView so the four @BindView fields can be found; the binding throws
    // if any of those views is missing.
    ButterKnife.bind(this);
    navBar.setTitle(R.string.ttaviation_service);
    initViews();
    // Registered after initViews so the presenter exists before a posted message reaches
    // onChatMessageEvent. It is unregistered in onDestroy.
    EventBus.getDefault().register(this);
  }


  /**
   * The presenter is built first because the bottom bar, the adapter and the refresh listener all
   * take it. getAdapter runs before connect, since a successful connection loads history into that
   * adapter.
   */
  private void initViews() {
    presenter = new ChatMainPresenter(this);
    KeyboardHeightObserver.listen(this, mImChatBottomview.getOnSoftHideShowListner());
    // The bottom bar reports text, voice and picture actions to the presenter, and the voice view
    // is handed to it here.
    mImChatBottomview.setChatListener(presenter, mChatVoiceView);

    mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerview.setAdapter(presenter.getAdapter(getActivity()));
    presenter.connect(getActivity());
    // Lets the list notify this activity, which then closes the bottom bar's open menu through
    // onHideMenu.
    mRecyclerview.setOnHideMenuListener(this);
    mRecyclerview.setHasFixedSize(true);
    // Each pull fetches the next page of history. The presenter turns the spinner off on success,
    // on error, and when the last page was already reached.
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        presenter.loadHistory();
      }
    });
  }

  @Override
  public void onHideMenu() {
    mImChatBottomview.onBackPressed();
  }

  @Override
  public void openImagePicker() {
    // 100 is the request code checked in onActivityResult, so changing one means changing the
    // other.
    Navigator.pickImage(getActivity(), 1, 100);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful picker result that carries data is handled; a cancelled pick does nothing.
    if (resultCode == Activity.RESULT_OK && data != null) {
      if (requestCode == 100) {
        onHideMenu();
        // Only the first picked item is used. If the path from the URI ends in neither .png nor
        // .jpg, a second lookup through the activity is tried, so a .jpeg or .gif path also takes
        // that second route.
        String filename = FileUtils.getFilePath(Matisse.obtainResult(data).get(0));
        if (!filename.endsWith(".png") && !filename.endsWith(".jpg")) {
          filename = FileUtils.getPicturePath(getActivity(), Matisse.obtainResult(data).get(0));
        }
        // The path's hashCode serves as the entity id, so picking the same file twice gives equal
        // ids.
        FileEntity fileEntity = new FileEntity(filename.hashCode(), filename);
        ArrayList<FileEntity> files = new ArrayList<>();
        files.add(fileEntity);
        presenter.sendFiles(files);
      }
    }
  }

  @Override
  public void scrollToPosition(int position) {
    // Scrolls through the layout manager, so position must be a valid adapter index. The presenter
    // passes either the count minus one or a history offset.
    mRecyclerview.getLayoutManager().scrollToPosition(position);
  }

  @Override
  public void showToast(String message) {
    ToastUtils.showToast(getActivity(), message);
  }


  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onChatMessageEvent(EventMsg msg) {
    // Type 41, posted by ImMessageListener, adds a received message; type 42, posted by
    // MessageSender, redraws a sent message's row. Other types are ignored. The main thread is
    // needed because the adapter and views are touched.
    switch (msg.getType()) {
      case EventMsg.RECEIVE_MSG:
        ChatMessage chatMessage = (ChatMessage) msg.getMessage();
        presenter.addMessage(chatMessage);
        break;
      case 42:
        presenter.updateMessage((ChatMessage) msg.getMessage());
        break;
    }
  }

  @Override
  public void setRefreshing(boolean status) {
    mRefreshLayout.setRefreshing(status);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    presenter.removeConnectionObserver();
  }
}
