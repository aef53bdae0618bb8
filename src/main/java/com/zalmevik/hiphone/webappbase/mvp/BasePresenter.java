/*
 * Holds a presenter's view; after detachView sets it to null, isViewAttached returns false.
 */
package com.zalmevik.hiphone.webappbase.mvp;

public abstract class BasePresenter<V> {

    private V mView;

    public BasePresenter(V view){
        mView = view;
    }

    protected boolean isViewAttached(){
        return mView != null;
    }

    protected V getView(){
        return mView;
    }

    public void detachView(){
        mView = null;
    }
}
