package com.cn.jalnevel.base.mvp;

/**
 * Holds the view it drives until detachView.
 */
public class BasePresenter<V extends MvpView> {

    protected V view;
    /**
     * The same view as {@link #view}, under the name some presenters use.
     */
    protected V mvpView;

    public BasePresenter(V view) {
        this.view = view;
        this.mvpView = view;
    }

    public void onAttach() {

    }

    public void detachView() {
        view = null;
        mvpView = null;
    }
}
