/*
 * Gives fragments a fixed lifecycle template. onCreate stores the host activity as context and
 * calls registerEvent, and onCreateView keeps the view from initRootView. onActivityCreated calls
 * initElementView then initData, and onDestroy calls unregisterEvent before the framework
 * teardown. Subclasses fill in these five hooks and can rely on rootView being set before
 * initElementView runs.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础fragment类
 * 包含：引入的上下文、fragment 根视图等
 */
public abstract class BaseFragment extends Fragment {


    public View rootView;

    public Context context;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initElementView();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        registerEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = initRootView(inflater);

        return rootView;
    }

    @Override
    public void onDestroy() {

        unregisterEvent();

        super.onDestroy();
    }

    public abstract void initData();

    public abstract void initElementView();

    public abstract View initRootView(LayoutInflater inflater);

    public abstract void registerEvent();

    public abstract void unregisterEvent();
}
