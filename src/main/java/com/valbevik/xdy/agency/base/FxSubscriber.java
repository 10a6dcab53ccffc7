package com.valbevik.xdy.agency.base;

import com.valbevik.xdy.agency.base.bean.BaseModel;

import rx.Subscriber;

/**
 * Closes the dialog and hands an answer with the success code to onSuccess; any other code or a
 * failed request goes to onFailure, which reports to the view unless a presenter overrides it.
 */
public abstract class FxSubscriber<T> extends Subscriber<T> {
    public static final int SUCCESS = 200;

    protected OnBaseView baseView;
    protected Object object;
    /**
     * The code of the last answer, 0 when the request itself failed.
     */
    protected int code;

    public FxSubscriber(OnBaseView baseView) {
        this.baseView = baseView;
    }

    public FxSubscriber(OnBaseView baseView, Object object) {
        this.baseView = baseView;
        this.object = object;
    }

    public abstract void onSuccess(T model);

    public void onFailure(String msg) {
        baseView.requestError(code, msg);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        baseView.dismissFxDialog();
        code = 0;
        onFailure("网络连接失败，请稍后重试");
    }

    @Override
    public void onNext(T t) {
        baseView.dismissFxDialog();
        BaseModel model = (BaseModel) t;
        code = model.code;
        if (model.code == SUCCESS) {
            onSuccess(t);
        } else {
            onFailure(model.msg);
        }
    }
}
