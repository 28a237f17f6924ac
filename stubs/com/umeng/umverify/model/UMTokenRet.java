// Stand-in for UMTokenRet of UMeng one-click sign-in (com.umeng.umverify, not served by a registry): only the members this project calls.
package com.umeng.umverify.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The result of a token request, read from its JSON. */
public class UMTokenRet {
    private String code;
    private String msg;
    private String token;

    /** @throws IllegalArgumentException when the text is not a JSON object */
    public static UMTokenRet fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            UMTokenRet ret = new UMTokenRet();
            ret.code = object.optString("code", null);
            ret.msg = object.optString("msg", null);
            ret.token = object.optString("token", null);
            return ret;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
