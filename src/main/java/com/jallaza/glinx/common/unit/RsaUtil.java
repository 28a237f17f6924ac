/*
 * Encrypts strings with the RSA public key constant into Base64 text, and decrypts such text with
 * the private key constant, using Hutool's RSA class.
 */
package com.jallaza.glinx.common.unit;

import cn.hutool.crypto.asymmetric.KeyType;
import cn.hutool.crypto.asymmetric.RSA;

public class RsaUtil {

    //公钥
    public static final String PBK="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDpVv30n90BtJtfNtLqh06ng326lO8BiZl3uaSiILIzKqJCx4cn+PsH1HyQ5jDhqSAAcVitTn7N3na8CupLi8zjvfug/Dhzs82klyH3qksSL6t9KcHLbMO4+5+Yr/jR87pvRs2Vx3AWSPT8LZ/8hV01GSOjeU6ZrNAcKNaqDtnRawIDAQAB";
    //私钥
    public static final String PVK="YOUR_RSA_PRIVATE_KEY";

    //? 加密方法
    public static String encrypt(String content){
       // A new RSA object is built per call; getBytes() uses the platform default charset, and
       // null content throws.
       return new RSA(null,PBK).encryptBase64(content.getBytes(),KeyType.PublicKey);
    }

    //? 解密方法
    public static String decrypt(String encoded){
       // Only the private key is loaded here, so this object decrypts text such as encrypt
       // returns.
       return new RSA(PVK,null).decryptStr(encoded,KeyType.PrivateKey);
    }

    public static void main(String[] args) {
    }

}
