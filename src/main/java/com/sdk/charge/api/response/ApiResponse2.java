/*
 * Gson-mapped envelope for an API reply holding a result flag, page count, message, typed data and
 * two code fields. As a CredentialSource it hands out the code as key and the message as secret.
 * Several getters are aliases over the same few fields. Any result other than "success" in any
 * letter case, including null, counts as failure.
 */
package com.sdk.charge.api.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.charge.config.credentials.CredentialSource;

import java.io.Serializable;

public class ApiResponse2<T> implements Serializable,CredentialSource {
    @SerializedName("result")
    private String result;
    @SerializedName("count")
    private String pageCount;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private T data;
    @SerializedName("errorCode")
    private String errorCode;
    @SerializedName("code")
    private String code;

    @Override
    public String getKey(){
        // A null or empty code falls back to errorCode, so code "" with errorCode "E1" yields
        // "E1"; getCode returns the same value.
        if(TextUtils.isEmpty(code)){
            return errorCode;
        }
        return code;
    }

    @Override
    public String getSecret(){
        return message;
    }

    public T getData(){
        return data;
    }

    public String getPageCount(){
        return pageCount;
    }


    public String getResult() {
        return result;
    }


    public boolean isFailure(){
        // Calling equalsIgnoreCase on the literal makes a null result a failure instead of
        // throwing, and "SUCCESS" counts as success.
        return !"success".equalsIgnoreCase(getResult());
    }

    public boolean isFailed(){
        return isFailure();
    }

    public boolean isError(){
        return isFailure();
    }

    public String getStatus(){
        return result;
    }

    public String getMessage(){
        return message;
    }

    public String getCode(){
        return getKey();
    }

    public String getTotal(){
        return pageCount;
    }

    public String getCount(){
        return pageCount;
    }

    @Override
    public String toString(){
        // errorCode and code are left out of this text.
        return "EhuodiApiBase{" +
                "result='" + result + '\'' +
                ", pageCount='" + pageCount + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
