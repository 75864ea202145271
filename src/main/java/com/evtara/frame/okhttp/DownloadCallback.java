/*
 * Reports a download's outcome, without details, on OkHttp's background thread.
 */
package com.evtara.frame.okhttp;

public interface DownloadCallback {

    void onSuccess();

    void onFailure();
}
