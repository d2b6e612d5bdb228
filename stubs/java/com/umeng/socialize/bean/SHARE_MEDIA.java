// Stand-in for Umeng share (com.umeng.socialize, not served): the share targets the app names.
package com.umeng.socialize.bean;

/** A share target. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
