/*
 * Reads cached login objects back from the LoginInfo preferences through the inherited
 * StorageUtils helpers, using ChargeSDK.getContext() as the context.
 */
package com.sdk.charge.utils;

import com.sdk.charge.external.ChargeSDK;
import com.sdk.charge.rpcinterface.response.loginapi.LoginResponse;
import com.sdk.charge.rpcinterface.response.loginapi.Result;

public class  LoginCache extends StorageUtils {

  //缓存的登录结果
  public static Result cachedResult;
  //缓存的登录验证信息
  public static LoginResponse cachedLoginResponse;

  //获取userinfo
  public static Result getLoginResult() {
    // Never returns null: a missing key, unreadable data or an object of another type all yield a
    // new, empty Result.
    Result result = new Result();
    Object obj = StorageUtils.getObject(ChargeSDK.getContext(), "resultkey");
    if (obj == null) {
      result = null;
    } else if (obj instanceof Result) {
      result = (Result) obj;
    } else {
      result = null;
    }
    return (result == null) ? new Result() : result;
  }

  public static LoginResponse getLoginResponse() {
    // Returns null when the key is missing, the context is null or the data cannot be read; the
    // cast expects a LoginResponse under authkey.
    return (LoginResponse) StorageUtils.getObject(ChargeSDK.getContext(), "authkey");
  }

}
