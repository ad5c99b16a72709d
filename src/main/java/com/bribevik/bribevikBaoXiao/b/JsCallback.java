package com.bribevik.bribevikBaoXiao.b;

public interface JsCallback {
    void onGetContacts();
    void onExit();
}
