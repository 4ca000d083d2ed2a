package com.cn.jalnevel.base.mvp;

/**
 * View side of a presenter pair. P names the presenter that drives the view.
 */
public interface MvpView<P> {

    void showLoading();

    void hideLoading();
}
