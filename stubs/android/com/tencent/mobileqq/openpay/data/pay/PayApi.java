// Stand-in for the QQ pay SDK (not served): the pay request the SDK fills in.
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    public boolean checkParams() {
        return appId != null && tokenId != null && bargainorId != null && sig != null;
    }
}
