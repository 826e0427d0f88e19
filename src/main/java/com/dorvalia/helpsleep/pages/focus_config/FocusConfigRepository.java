/*
 * An empty repository that extends BaseRepository; FocusConfigVM creates one.
 */
package com.dorvalia.helpsleep.pages.focus_config;

import com.dorvalia.helpsleep.base.BaseRepository;

public class FocusConfigRepository extends BaseRepository {
    private static final String TAG = "FocusConfigRepository";
    public FocusConfigRepository() {

    }

}
