package com.jalnevel.widget.pullrefreshrecyclerview;

/**
 * 类说明：加载更多状态接口
 */
public interface FooterState {

  /**
   * The state of loading data showing loading progress or any other
   */
  void showLoading();

  /**
   * The state of new page, showing loading more .
   */
  void showLoadMore();

  /**
   * The final state, no more data.
   */
  void showNoMore();

}
