package com.umeng.socialize.bean;

/**
 * Stand-in for the share service's platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SMS, EMAIL
}
