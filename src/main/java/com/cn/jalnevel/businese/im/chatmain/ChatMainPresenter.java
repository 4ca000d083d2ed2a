/*
 * Drives the chat screen through ChatMainView. It owns the ChatAdapter, pages chat history from
 * the record API, and sends text, image and voice messages through one MessageSender. Construction
 * initialises the shared ImConnection; connect then registers an observer and sends the login, and
 * a status of 0 from that observer resets paging and loads the first history page. Outgoing
 * messages are added to the adapter at once and redrawn when the sender reports completion.
 * getAdapter must be called before any method that touches the adapter, since none of them check
 * it for null.
 */
package com.cn.jalnevel.businese.im.chatmain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.mvp.BasePresenter;
import com.cn.jalnevel.businese.im.adapter.ChatAdapter;
import com.cn.jalnevel.businese.im.core.ImConnection;
import com.cn.jalnevel.businese.im.core.MessageSender;
import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.businese.im.view.ChatBottomView;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.FileEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.RecordApi;
import com.cn.jalnevel.utils.IterableFlowable2;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.UserSessionHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class ChatMainPresenter extends BasePresenter<ChatMainView> implements ChatBottomView.ChatBottomListener {


  private ChatAdapter adapter;

  /**
   * Set from each history response. Once true, further pulls only toast and stop the spinner,
   * until a successful connection resets it.
   */
  private boolean lastPage;

  /**
   * Reused across requests; every key is overwritten on each load.
   */
  private HashMap<String, String> requestParams;

  private Observer connectionObserver = null;
  /**
   * 1-based page number sent with each history request. It goes up after every successful response
   * and is reset to 1 on a successful connection.
   */
  private int pageIndex = 1;

  private MessageSender messageSender;


  public ChatMainPresenter(ChatMainView view) {
    super(view);
    initConnection();
    messageSender = new MessageSender();
  }

  private void initConnection() {
    ImConnection connection = ImConnection.getInstance(TTAApplication.getInstance());
    connection.init();
  }


  /**
   * 加载聊天记录
   */
  public void loadHistory() {
    if (lastPage) {
      view.showToast("没有更多历史记录了");
      view.setRefreshing(false);
      return;
    }
    // Page size is fixed at 15, and the user id is read from the session on each load.
    if (requestParams == null) requestParams = new HashMap<>();
    requestParams.put("id", UserSessionHelper.getUserId());
    requestParams.put("pageIndex", String.valueOf(pageIndex));
    requestParams.put("pageSize", String.valueOf(15));

    RetrofitClient.getInstance().getUrl39Service(RecordApi.class)
        .findRecordsByPage(requestParams)
        .map(new EmptyFallbackDataFunction())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<DataWrapperEntity<ChatMessage>>() {
          @Override
          public void accept(DataWrapperEntity<ChatMessage> entity)
              throws Exception {
            // Paging state changes only on success, so a failed request retries the same page on
            // the next pull.
            lastPage = entity.isLastPage();
            adapter.addHistoryMessages(entity.getList());
            adapter.notifyDataSetChanged();

            // On the first page the list jumps to the newest row: 15 rows give position 14. On
            // later pages, with 15 old rows and 15 new ones the count is 30, so the scroll goes to
            // 30 - 15 - 1 = 14. An empty page skips scrolling, but pageIndex still advances.
            if (pageIndex == 1) {
              view.scrollToPosition(adapter.getItemCount() - 1);
            } else {
              if (entity.getList().size() > 0) {
                view.scrollToPosition(adapter.getItemCount() - entity.getList().size() - 1);
              }
            }
            pageIndex++;
            view.setRefreshing(false);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Only ApiException messages are shown to the user; other failures just stop the
            // spinner and print the trace.
            if (throwable instanceof ApiException) {
              view.showToast(throwable.getMessage());
            }
            view.setRefreshing(false);
            throwable.printStackTrace();
          }
        });
  }

  public RecyclerView.Adapter getAdapter(Context context) {
    // Created once, lazily, and reused after that; the context of the first call is the one kept.
    if (null == adapter) {
      adapter = new ChatAdapter(context);
    }
    return adapter;
  }


  public void connect(Context context) {
    // Drops any earlier observer first, so repeated connects do not stack observers that each
    // reload history.
    removeConnectionObserver();
    view.showLoading();
    connectionObserver = new Observer() {

      @Override
      public void update(Observable o, Object arg) {
        // The observer argument is cast to Integer; any status other than 0 counts as failure and
        // only shows a toast.
        int status = (Integer) arg;
        view.hideLoading();
        if (status == 0) {
          view.showToast("连接建立成功");
          lastPage = false;
          pageIndex = 1;
          loadHistory();
        } else {
          view.showToast("连接建立失败");
        }
      }
    };
    ImConnection connection = ImConnection.getInstance(context);
    connection.getConnectionEvent().addConnectionObserver(connectionObserver);
    // The login is sent asynchronously with the session's user id and token. fireAfterSendLogin
    // only reports whether the data was sent; the connection result comes separately through the
    // observer above.
    new net.openmob.mobileimsdk.android.core.LocalUDPDataSender.SendLoginDataAsync(context, UserSessionHelper.getUserId(), UserSessionHelper.getAccessToken()) {
      @Override
      protected void fireAfterSendLogin(int code) {
        if (code == 0) {
          view.showToast("数据发送成功！");
          LogUtils.log("登陆/连接信息已成功发出！");
        } else {
          view.showToast("数据发送失败。错误码是：" + code + "！");
        }
      }
    }.execute();
  }

  /**
   * Stops the login results reaching this presenter; the shared connection itself stays.
   */
  public void removeConnectionObserver() {
    ImConnection.getInstance(TTAApplication.getInstance()).getConnectionEvent()
        .removeConnectionObserver(connectionObserver);
  }


  void sendFiles(ArrayList<FileEntity> files) {
    // A null list is ignored; otherwise each file is passed in turn to sendFile.
    if (files ==null) return;

    IterableFlowable2.fromItems(files).subscribe(new Consumer<FileEntity>() {
      @Override
      public void accept(FileEntity fileEntity) throws Exception {
        sendFile(fileEntity);
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
      }
    });

  }

  private void sendFile(FileEntity file) {
    // Type 2 marks an image, with the file path as the content.
    ChatMessage message = new ChatMessage("", 2, file.getFileUrl());
    adapter.addMessage(message);
    adapter.notifyItemInserted(adapter.getItemCount() - 1);
    view.scrollToPosition(adapter.getItemCount() - 1);

    // p is the new message's index, the same value used for scrolling. The completion callback
    // refreshes the row of the completed message.
    sendMessage(message, adapter.getItemCount() - 1);
  }


  @Override
  public void onSendText(String text) {
    // Follows the same add, insert, scroll and send sequence as sendFile, with type 1 and the text
    // as the content.
    ChatMessage message = new ChatMessage("", 1, text);
    adapter.addMessage(message);
    adapter.notifyItemInserted(adapter.getItemCount() - 1);
    view.scrollToPosition(adapter.getItemCount() - 1);

    sendMessage(message, adapter.getItemCount() - 1);
  }

  @Override
  public void onSendVoice(String audioUrl, float length) {
    // The cast truncates the recorded length, so 3.8 becomes 3.
    ChatMessage message = new ChatMessage("", 4, audioUrl,
        (int) length);
    adapter.addMessage(message);
    adapter.notifyItemInserted(adapter.getItemCount() - 1);
    view.scrollToPosition(adapter.getItemCount() - 1);

    sendMessage(message, adapter.getItemCount() - 1);
  }

  @Override
  public void onAddPicture() {
    view.openImagePicker();
  }


  // type 1 = text, 2 = image, 4 = voice
  private void sendMessage(ChatMessage message, int p) {
    // A type other than 1, 2 or 4 matches no branch and is not sent, yet the listener below is
    // still set.
    switch (message.getType()) {
      case 2:
        messageSender.sendImage(message);
        break;

      case 1:
        messageSender.sendText(message);
        break;

      case 4:
        messageSender.sendVoice(message);
        break;
    }


    // The shared sender keeps a single listener, which is replaced on every send. It refreshes
    // whichever message the sender reports rather than relying on p.
    messageSender.setSendListener(new MessageSender.SendListener() {
      @Override
      public void onSendComplete(ChatMessage messageTransferEntity) {
        // On completion the completed message is marked with status 1, and its row is redrawn.
        messageTransferEntity.setStatus(1);
        updateMessage(messageTransferEntity);
        LogUtils.logWithTag("dev", "messageTransferEntity.getContent" + messageTransferEntity.getContent());
      }
    });
  }

  /**
   * Used for messages received over EventBus: each is appended at the end, inserted and scrolled
   * into view.
   */
  public void addMessage(ChatMessage message) {
    adapter.addMessage(message);
    adapter.notifyItemInserted(adapter.getItemCount() - 1);
    view.scrollToPosition(adapter.getItemCount() - 1);
  }

  /**
   * Redraws the row of a message whose send ended, so it shows the message's status.
   */
  public void updateMessage(ChatMessage message) {
    // The row is found with indexOf on the adapter's list, so it depends on ChatMessage equality;
    // a message that is not in the list gives -1.
    adapter.notifyItemChanged(adapter.getMessages().indexOf(message));
  }

}
