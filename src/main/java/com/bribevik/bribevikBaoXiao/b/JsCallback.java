/*
 * Two-outcome callback used by AppUtils' startup ad fetch and download.
 */
package com.bribevik.bribevikBaoXiao.b;

public interface JsCallback {
    void onError();
    void onSuccess();
}
