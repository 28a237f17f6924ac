/*
 * Bundles three strings, clientKey, chargeClientKey and clientSecret, that are set together
 * through the constructor and can later be replaced one at a time through setters. Nothing here
 * validates them, so null or empty values pass straight through to whoever reads the getters.
 */
package com.sdk.charge.rpcinterface.response.param;

public class ClientParam {

  private String clientKey;
  private String chargeClientKey;
  private String clientSecret;

  public ClientParam(String clientKey, String chargeClientKey, String clientSecret) {
    this.clientKey = clientKey;
    this.chargeClientKey = chargeClientKey;
    this.clientSecret = clientSecret;
  }

  public String getChargeClientKey() {
    return chargeClientKey;
  }

  public String getClientKey() {
    return clientKey;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public void setChargeClientKey(String chargeClientKey) {
    this.chargeClientKey = chargeClientKey;
  }

  public void setClientKey(String clientKey) {
    this.clientKey = clientKey;
  }

  public void setClientSecret(String clientSecret) {
    this.clientSecret = clientSecret;
  }
}
