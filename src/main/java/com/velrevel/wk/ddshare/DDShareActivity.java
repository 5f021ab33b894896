package com.velrevel.wk.ddshare;

import com.umeng.socialize.media.DingCallBack;

/**
 * dingding回调Activity
 */
public class DDShareActivity extends DingCallBack {
}
