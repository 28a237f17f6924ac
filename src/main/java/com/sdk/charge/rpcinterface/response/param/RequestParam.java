/*
 * Plain holder for a request message, its timestamp and a sign string, each written and read
 * through a setter and getter pair with no checks; the timestamp is a boxed Long, so it stays null
 * until setTimestamp is called.
 */
package com.sdk.charge.rpcinterface.response.param;

public class RequestParam {

  private String requestMsg;
  private Long timestamp;
  private String sign;

  public String getRequestMsg() {
    return requestMsg;
  }

  public String getSign() {
    return sign;
  }

  public Long getTimestamp() {
    return timestamp;
  }

  public void setRequestMsg(String requestMsg) {
    this.requestMsg = requestMsg;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }
}
