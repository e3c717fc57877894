/* Stand-in for the Midas pay SDK (a billing service, not rebuilt): the pay callback. */
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
