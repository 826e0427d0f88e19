/*
 * Gives each repository the one shared HttpManager for network calls.
 */
package com.dorvalia.helpsleep.base;

import com.dorvalia.helpsleep.http.HttpManager;

public abstract class BaseRepository {

    protected HttpManager mHttpManager = HttpManager.getInstance();
}
