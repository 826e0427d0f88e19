package com.dorvalia.helpsleep.base;

import android.view.View;

import com.gyf.immersionbar.components.SimpleImmersionFragment;

/**
 * initImmersionBar, from SimpleImmersionFragment, runs when the fragment becomes visible.
 */
public abstract class BaseFragment extends SimpleImmersionFragment {

    protected View mRoot;

    public abstract void initViews(View root);

    protected abstract void initData();
}
