/* Stand-in for the Midas pay SDK (a billing service, not rebuilt): a game-currency request. */
package com.tencent.midas.api.request;

public class APMidasGameRequest extends APMidasBaseRequest {
    public boolean isCanChange;
    public int resId;
    public int gameLogo;
}
