/*
 * Builds a FocusConfigRepository when constructed and keeps it in a private field; nothing else is
 * declared.
 */
package com.dorvalia.helpsleep.pages.focus_config;

import com.dorvalia.helpsleep.base.BaseViewModel;

public class FocusConfigVM extends BaseViewModel {
    private static final String TAG = "FocusConfigVM";

    private FocusConfigRepository mRepository;

    public FocusConfigVM() {
        mRepository = new FocusConfigRepository();
    }

}
