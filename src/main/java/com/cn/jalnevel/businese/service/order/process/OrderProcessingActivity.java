/*
 * Lets the user pick up to three pictures for an order reply, shown in a horizontal strip by
 * PicGridAdapter. Tapping the add tile or submit opens the image picker through Navigator. The
 * picker gets the adapter's remaining slot count as its limit and 1002 as its request code.
 * onActivityResult appends the returned paths to the adapter's data and refreshes the list.
 */
package com.cn.jalnevel.businese.service.order.process;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.adapter.DataListAdapter;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.zhihu.matisse.Matisse;

import java.util.List;

public class OrderProcessingActivity extends NavBarActivity {

  @BindView(R.id.m_et_reply)
  EditText mEtReply;
  @BindView(R.id.m_recycler_view)
  RecyclerView mRecyclerView;
  private PicGridAdapter adapter;
  /**
   * Holds only the latest batch returned by the picker, while the adapter's data keeps the full
   * list.
   */
  private List<String> picPaths;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_processing);
    ButterKnife.bind(this);
    setTitle("工单处理");
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
        LinearLayoutManager.HORIZONTAL, false));
    // Up to 3 pictures are allowed. The add tile goes once all 3 are picked.
    adapter = new PicGridAdapter(getActivity(), 3);
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new DataListAdapter.OnItemClickListener<String>() {
      @Override
      public void onItemClick(int position, String item, View view) {
        // PicGridAdapter's add tile raises this listener with position 0 and an empty item, and
        // both are ignored here.
        Navigator.pickImage(getActivity(), adapter.getRemainingCount(), 1002);
      }
    });
  }

  @OnClick(R.id.m_tv_submit)
  public void onClick() {
    // Submit opens the same picker with the same limit and request code, while a picture slot
    // is left.
    if (adapter.getRemainingCount() > 0) {
      Navigator.pickImage(getActivity(), adapter.getRemainingCount(), 1002);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or a null intent leaves the pictures unchanged. Only request code 1002 is
    // handled.
    if (resultCode == Activity.RESULT_OK && data != null) {
      if (requestCode == 1002) {
        picPaths = Matisse.obtainPathResult(data);
        adapter.getData().addAll(picPaths);
        adapter.notifyDataSetChanged();
      }
    }
  }
}
