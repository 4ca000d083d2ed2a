/*
 * Provides a screen for testing the socket link by hand. On create it starts a Netty connection to
 * the host and port held by URLUtils. Each click on the send view sends the typed text as bytes.
 * Each send outcome, and each event received over the event bus, is appended as a line to a text
 * view.
 */
package com.cn.jalnevel.functionblocks.network.socket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.functionblocks.socket.IntAsyncEvent;
import com.cn.jalnevel.functionblocks.socket.IntEvent;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.functionblocks.socket.URLUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

/**
 * 测试与考试服务器的长连接: 发送输入的文字, 显示收到的事件
 */
public class SocketTestActivity extends BaseActivity {

    TextView mEdit;
    TextView mSend;
    TextView mTvContent;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBusEnabled = true;
        setContentView(R.layout.activity_socket_test);
        unbinder = ButterKnife.bind(this);
        URLUtils urlUtils = URLUtils.getInstance();
        NettyClient.getInstance().connectInIo(urlUtils.HOST, urlUtils.POST);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = mEdit.getText().toString();
                // The boolean result and the listener report different outcomes: the listener
                // fires once the write completes, while a false return is shown below as not
                // connected.
                boolean sent = NettyClient.getInstance().sendMsgToServer(content.getBytes(), new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) throws Exception {
                        final String result = (future.isSuccess() ? "已发送: " : "发送失败: ") + content;
                        // operationComplete runs on a Netty event loop thread, and Android views
                        // may only be changed on the main thread, so the line is appended through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appendContent(result);
                            }
                        });
                    }
                });
                if (!sent) {
                    appendContent("未连接");
                }
            }
        });
    }

    private void appendContent(String line) {
        mTvContent.append(line + "\n");
    }

    /**
     * ThreadMode.MainThread makes the bus deliver on the UI thread, so appendContent can touch the
     * view directly here and in onAsyncEvent.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(IntEvent event) {
        appendContent("事件 " + event.getEvent() + (event.getData() == null ? "" : ": " + event.getData()));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAsyncEvent(IntAsyncEvent event) {
        appendContent("数据 " + event.getEvent() + (event.getData() == null ? "" : ": " + event.getData()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases ButterKnife's view bindings after the base class has run its own teardown.
        unbinder.unbind();
    }
}
