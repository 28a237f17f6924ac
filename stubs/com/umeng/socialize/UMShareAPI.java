// Stand-in for UMShareAPI of UMeng Share (com.umeng.socialize, not served by a registry): only the members this project calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

/**
 * The third-party sign-in service is not available here: asking for a platform's user info reports an error, and
 * there is never an authorization to delete. Only when a test has WeChat authorize ({@link #wechatCode}) does WeChat
 * hand its code back, as WeChat does: a SendAuth.Resp to the app's {@code <package>.wxapi.WXEntryActivity}.
 */
public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();
    /** The authorization code WeChat hands back to the next sign-in (set by a test); null: no WeChat sign-in. */
    public static String wechatCode;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        listener.onStart(platform);
        if (platform == SHARE_MEDIA.WEIXIN && wechatCode != null) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = wechatCode;
            wechatCode = null;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            activity.startActivity(new Intent().setClassName(activity, activity.getPackageName() + ".wxapi.WXEntryActivity").putExtras(bundle));
            return;
        }
        listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + "登录不可用"));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    public void release() {
        config = new UMShareConfig();
    }
}
