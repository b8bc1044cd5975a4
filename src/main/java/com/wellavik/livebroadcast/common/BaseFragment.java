/*
 * Gives fragments the same start-up order as the activity base. The layout is inflated and bound
 * in onCreateView, then onViewCreated calls initData with the arguments and then initViews, so
 * both see bound views. The binding is released with the view, not with the fragment.
 */
package com.wellavik.livebroadcast.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridalin.mall.global.SPMobileApplication;
import com.wellavik.livebroadcast.utils.AppStore;

import app.image.ImageLoader;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the live fragments: inflates the layout, binds the views, then calls initData with the
 * arguments and initViews.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity activity;
    private Unbinder unbinder;

    protected abstract Integer getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach, so it is ready before onCreateView runs.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receives null when no arguments were set.
        initData(getArguments());
        initViews(savedInstanceState);
    }

    public AppStore getAppStore() {
        return SPMobileApplication.getInstance().getAppStore();
    }

    public ImageLoader getImageLoader() {
        return SPMobileApplication.getInstance().getImageLoader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a fragment kept on the back stack can bind again when its view is
            // recreated.
            unbinder = null;
        }
    }
}
