/* Stand-in for the Midas pay SDK (a billing service, not rebuilt): the result of launchPay. */
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public int realSaveNum;
    public int payChannel;
    public int payState;
    public int provideState;
    public String resultMsg = "";
    public String extendInfo = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
}
