/*
 * Marks the shape of the app's bottom sheet dialogs: each subclass binds its views from a given
 * root view and loads its own data.
 */
package com.dorvalia.helpsleep.base;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheet extends BottomSheetDialogFragment {

    protected abstract void initViews(View view);

    protected abstract void initData();
}
