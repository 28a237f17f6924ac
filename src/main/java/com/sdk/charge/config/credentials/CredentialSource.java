package com.sdk.charge.config.credentials;

/**
 * 凭证来源接口
 */
public interface CredentialSource {
    /**
     * 获取接入凭证Key
     * 
     * @return Key值
     */
    String getKey();

    /**
     * 获取接入凭证Secret
     * 
     * @return Secret值
     */
    String getSecret();
}
