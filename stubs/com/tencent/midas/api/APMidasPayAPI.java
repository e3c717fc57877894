/*
 * Stand-in for the Midas pay SDK (a billing service, not rebuilt). No payment is ever made:
 * launchPay answers at once, asking for a login when the open id or key is empty, and otherwise
 * reporting an unpaid purchase (resultCode 2). Only a test's own answerPaidForTest(true) makes it
 * report success.
 */
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
    private static boolean logEnable;
    private static boolean answerPaid;

    /** No server is reached, so the environment changes nothing. */
    public static void setEnv(String newEnv) {
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static boolean isLogEnable() {
        return logEnable;
    }

    /** Each launchPay carries its own request, so init keeps nothing. */
    public static void init(Context context, APMidasBaseRequest request) {
    }

    /** For tests only: whether launchPay reports the purchase as paid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        if (request.openId.isEmpty() || request.openKey.isEmpty()) {
            callBack.MidasPayNeedLogin();
            return;
        }
        APMidasResponse response = new APMidasResponse();
        response.resultCode = answerPaid ? 0 : 2;
        response.resultMsg = answerPaid ? "paid" : "unpaid";
        response.realSaveNum = answerPaid && !request.saveValue.isEmpty() ? Integer.parseInt(request.saveValue) : 0;
        callBack.MidasPayCallBack(response);
    }
}
