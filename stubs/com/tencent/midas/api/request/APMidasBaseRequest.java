/*
 * Stand-in for the Midas pay SDK (a billing service, not rebuilt): the fields that the game and
 * goods requests share.
 */
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String zoneId = "";
    public String pf = "";
    public String pfKey = "";
    public String acctType = "";
    public String reserv = "";
    /** Amount to buy, as digits; empty when the request names none. */
    public String saveValue = "";
}
