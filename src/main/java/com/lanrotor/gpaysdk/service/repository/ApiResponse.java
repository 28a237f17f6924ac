/*
 * Carries one reply's code, message and typed payload. No code in this class assigns result, so it
 * stays null unless it is filled from outside.
 */
package com.lanrotor.gpaysdk.service.repository;

/**
 * 收银台接口的返回报文：{"code":"0","msg":"…","result":{…}}，code 为 "0" 表示成功。
 * 网络或系统异常时由 LiveDataCallAdapter 以 code "1" 和提示文字构造。
 */
public class ApiResponse<T> {
    private String code;
    private String msg;
    private T result;

    public ApiResponse(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean getSucc() {
        // A null code yields false rather than throwing.
        return "0".equals(code);
    }

    public T getResult() {
        return result;
    }

    public String getMessage() {
        return msg;
    }
}
