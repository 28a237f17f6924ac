/*
 * Handles WeChat SDK responses. A successful login authorization posts its code on the event bus,
 * then the parent class handles every response as usual.
 */
package com.jallaza.glinx.wxapi

import com.jallaza.glinx.utils.Const
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.weixin.view.WXCallbackActivity

/**
 * 微信回调页：授权成功后把 code 发给登录页、账号安全页（"auth_wechat"）
 */
class WXEntryActivity : WXCallbackActivity() {
    override fun onResp(resp: BaseResp) {
        // Other response types, and auths that failed or were cancelled, post nothing.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LiveEventBus.get<String>(Const.WECHAT_RESULT).post(resp.code)
        }
        super.onResp(resp)
    }
}
