// Stand-in for UnifyPayRequest of the ChinaUMS unified pay plug-in (com.chinaums.pppay, not served by a registry): only the members this project calls.
package com.chinaums.pppay.unify;

/** A pay request: the wallet channel ("01" WeChat, "02" Alipay) and the server's pay data for it. */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
