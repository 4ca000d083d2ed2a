package com.cn.jalnevel.businese.common.latestmsg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.common.calendar.WorkScheduleActivity;
import com.cn.jalnevel.widge.NavigationBar;

/**
 * Shows the latest messages as a vertical list. The right nav-bar button opens the work schedule
 * screen.
 */
public class MessageActivity extends NavBarActivity {

  private RecyclerView recyclerView;
  private LatestMsgAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_recyclerview);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    adapter = new LatestMsgAdapter(getActivity());
    // A RecyclerView lays out nothing until it has a layout manager. This one stacks the rows
    // vertically.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    initData();
  }

  private void initData() {

  }

  @Override
  protected void initNavBar(NavigationBar bar) {
    super.initNavBar(bar);
    navBar.setTitle(R.string.activity_latest_msg);
    navBar.showRightButtons();
    navBar.setRightText(R.string.activity_my_schedule);
    navBar.setRightButtonOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            startActivity(new Intent(getActivity(), WorkScheduleActivity.class));
          }
        });
  }
}
