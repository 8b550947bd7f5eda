/*
 * A WeChat pay entry activity that adds nothing to BaseWXPayEntryActivity.
 */
package com.torrovio.dreamwork.wxapi;

import com.bradaria.sdkplay.wxapi.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity{
}
