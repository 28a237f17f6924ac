/*
 * Holds a login reply as a Gson-mapped, serializable bean: each private String field is bound by
 * @SerializedName to a JSON key, and the getters and setters only read and write those fields.
 * LoginCache.getLoginResponse reads an instance back from the LoginInfo preferences through
 * StorageUtils.getObject under the key authkey and casts it to this type.
 */
package com.sdk.charge.rpcinterface.response.loginapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and an instance stored before such a change then fails to
 * deserialize, which StorageUtils.getObject turns into null.
 */
public class LoginResponse  implements Serializable {

/**
 * The wire key appstoken fills the field app_stoken; renaming the field leaves the Gson mapping as
 * it is while the annotation stays, but it changes the computed class shape noted above.
 */
@SerializedName("appstoken")
  private String app_stoken;
  @SerializedName("city")
  private String city;
  @SerializedName("customername")
  private String customername;
  @SerializedName("headurl")
  private String headurl;
  @SerializedName("partyid")
  private String partyid;
  @SerializedName("personphone")
  private String personphone;
  @SerializedName("phonenumber")
  private String phonenumber;
  @SerializedName("userMessageId")
  private String userMessageId;


  public String getApp_stoken() {
    return app_stoken;
  }

  public String getCity() {
    return city;
  }

  public String getCustomername() {
    return customername;
  }

  public String getHeadurl() {
    return headurl;
  }

  public String getPartyid() {
    return partyid;
  }

  public String getPersonphone() {
    return personphone;
  }

  public String getPhonenumber() {
    return phonenumber;
  }

  public String getUserMessageId() {
    return userMessageId;
  }

  public void setApp_stoken(String app_stoken) {
    this.app_stoken = app_stoken;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCustomername(String customername) {
    this.customername = customername;
  }

  public void setHeadurl(String headurl) {
    this.headurl = headurl;
  }

  public void setPartyid(String partyid) {
    this.partyid = partyid;
  }

  public void setPersonphone(String personphone) {
    this.personphone = personphone;
  }

  public void setPhonenumber(String phonenumber) {
    this.phonenumber = phonenumber;
  }

  public void setUserMessageId(String userMessageId) {
    this.userMessageId = userMessageId;
  }
}
