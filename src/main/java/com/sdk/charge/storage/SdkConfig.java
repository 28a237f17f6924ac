/*
 * Holds SDK-wide settings as public static fields that are not final, so any code can read or
 * overwrite them at runtime and every reader sees the last assigned value.
 */
package com.sdk.charge.storage;

public class SdkConfig {

    public static String codeValue = "344";
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCveSGEoklBslZ546mGwE0RpaWev+GJiwwUASyD3h/SfM4K9isGo59nUsHs0MpV4tVKL4dUwIa2Ed3E5VfGz/etYtvN5icwx9Begac5UIQpExRKK68xTvJJgdWJdbbe4YWK5mn1aBBe2QsgfpK+oeXan98jc6U2nZOyMPV6hBhr7QIDAQAB";
    public static String sourceTag = "yuancheng";
    public static String appKey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";
    public static String signSalt = "YOUR_SIGN_SALT";

}
