/* Stand-in for the Midas pay SDK (a billing service, not rebuilt): a goods request. */
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String goodsTokenUrl = "";
}
