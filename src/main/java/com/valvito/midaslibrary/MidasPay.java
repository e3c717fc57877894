/*
 * Connects a Unity game to the Midas payment API and returns payment results to Unity as delimited
 * strings. initParam stores the context, activity, account fields and Unity target on the shared
 * singleton. initMidas initialises the API from those fields. buyGame and buyGoodsServer each
 * build a fresh request from the same fields and launch payment with this object as the callback.
 * Results come back through MidasPayNeedLogin or MidasPayCallBack, which format a string for
 * callbackToUnity; outside "release" both also log, and the login callback shows a dialog.
 */
package com.valvito.midaslibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.comm.APLog;

import java.lang.reflect.Method;
import java.text.MessageFormat;

public class MidasPay implements IAPMidasPayCallBack {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed singleton.
     */
    private static volatile MidasPay instance = null;

    private Context midasContext;
    private Activity midasActivity;

    /**
     * Both callbacks compare this with "release" to decide whether debug logging and the login
     * dialog run.
     */
    private String env = "release";
    private String offerId = "YOUR_MIDAS_OFFER_ID";
    private String openId = "";
    private String openKey = "";
    private String sessionId = "";
    private String sessionType = "";
    private String pf = "";
    private String pfKey = "";
    private String zoneId = "1";
    private String reserve = "";

    /**
     * Target object and method for every UnitySendMessage call made by callbackToUnity; null until
     * initParam runs.
     */
    private String callbackObjectName;
    private String callbackFuncName;

    private MidasPay() {}

    public static MidasPay getInstance() {
        if (instance == null) {
            synchronized (MidasPay.class) {
                if (instance == null) {
                    instance = new MidasPay();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before initMidas or either purchase method, which read the context, activity and
     * fields set here; values are stored as given, without null or empty checks.
     */
    public void initParam(Context mContext, Activity mActivity, String mMidasOfferId, String mMidasOpenId, String mMidasOpenKey,
                          String mMidasSessionId, String mMidasSessionType, String mMidasPf, String mMidasPfKey, String mMidasZoneId,
                          String mMidasReserve, String mMidasEnv, String mCallbackObjName, String mCallbackFuncName)
    {
        midasContext = mContext;
        midasActivity = mActivity;

        offerId = mMidasOfferId;
        openId = mMidasOpenId;
        openKey = mMidasOpenKey;
        sessionId = mMidasSessionId;
        sessionType = mMidasSessionType;

        pf = mMidasPf;
        pfKey = mMidasPfKey;
        zoneId = mMidasZoneId;
        reserve = mMidasReserve ;

        env = mMidasEnv;

        callbackObjectName = mCallbackObjName;
        callbackFuncName = mCallbackFuncName;
    }

    public void initMidas()
    {
        Log.i("initMidas", "initMidas in java - ");

        APMidasGameRequest request = new APMidasGameRequest();
        request.offerId = offerId;
        request.openId = openId;
        request.openKey = openKey;
        request.sessionId = sessionId;
        request.sessionType = sessionType;
        request.pf = pf;
        request.pfKey = pfKey;

        APMidasPayAPI.setEnv(env);
        APMidasPayAPI.setLogEnable(true);

        APMidasPayAPI.init(midasContext, request);
    }

    /**
     * reserve and buyAmount must be non-null because length() is read on both. An empty reserve
     * leaves reserv at its default, and an empty buyAmount leaves isCanChange unset, so canChange
     * is then ignored.
     */
    public void buyGame(String buyItemId, String buyAmount, String reserve, boolean canChange ) {
        Log.i("buyGame", "buyGame in java");

        APMidasGameRequest request = new APMidasGameRequest();
        request.offerId = buyItemId;
        request.openId = openId;
        request.openKey = openKey;
        request.sessionId = sessionId;
        request.sessionType = sessionType;
        request.zoneId = zoneId;
        request.pf = pf;
        request.pfKey = pfKey;

        request.saveValue = buyAmount;
        if(reserve.length() > 0) {
            request.reserv = reserve;
        }
        if(buyAmount.length() > 0) {
            request.isCanChange = canChange;
        }
        request.acctType = "common";

        request.resId = R.drawable.diamond_icon;
        request.gameLogo = R.drawable.game_logo;

        APMidasPayAPI.launchPay(midasActivity, request, this);
    }

    /**
     * An empty description leaves reserv unset, and a null one throws at length(). Logging and
     * environment are set again before launch, so an env changed by a later initParam applies
     * here.
     */
    public void buyGoodsServer(String buyItemId, String buyItemToken, String buyItemDesc) {
        APMidasGoodsRequest goodsRequest = new APMidasGoodsRequest();
        goodsRequest.offerId = buyItemId;
        goodsRequest.openId = openId;
        goodsRequest.openKey = openKey;
        goodsRequest.sessionId = sessionId;
        goodsRequest.sessionType = sessionType;
        goodsRequest.zoneId = "1";
        goodsRequest.pf = pf;
        goodsRequest.pfKey = pfKey;
        goodsRequest.acctType = "common";

        goodsRequest.tokenType = 1;
        goodsRequest.goodsTokenUrl = buyItemToken;


        if(buyItemDesc.length() > 0) {
            goodsRequest.reserv = buyItemDesc;
        }

        APMidasPayAPI.setLogEnable(true);
        APMidasPayAPI.setEnv(env);
        APMidasPayAPI.launchPay(midasActivity, goodsRequest, this);
    }

    @Override
    public void MidasPayNeedLogin() {
        // MessageFormat formats the Integer -1, giving "-1#NeedLogin"; the '#' separator sets it
        // apart from the '$'-separated pay result sent to the same Unity method.
        String callbackString = MessageFormat.format("{0}#{1}", -1, "NeedLogin");
        callbackToUnity(callbackString);

        if(!"release".equals(env)) {
            Log.i("MidasPayNeedLogin", "buy game in java");
            APLog.i("MidasPayCallBack", "NeedLogin");
            showResultMsgDialog("NeedToLogin");
        }
    }

    @Override
    public void MidasPayCallBack(APMidasResponse response) {
        Log.i("MidasPayCallBack", "pay callback");
        // Ten fields joined by '$' in a fixed order for the Unity side to split. Numbers go
        // through String.valueOf, so MessageFormat adds no digit grouping, and a null string field
        // prints as "null". For resultCode 0 and realSaveNum 60 the string starts "0$60$".
        String resultString = MessageFormat.format("{0}${1}${2}${3}${4}${5}${6}${7}${8}${9}", String.valueOf(response.resultCode), String.valueOf(response.realSaveNum), String.valueOf(response.payChannel), String.valueOf(response.payState), String.valueOf(response.provideState), response.resultMsg, response.extendInfo, response.payReserve1, response.payReserve2, response.payReserve3);
        callbackToUnity(resultString);

        if(!"release".equals(env)) {
            APLog.i("MidasPayCallBack", "resultCode:" + response.resultCode);
            APLog.i("MidasPayCallBack", "resultMsg:" + response.resultMsg);
            APLog.i("MidasPayCallBack", "realSaveNum:" + response.realSaveNum);
            APLog.i("MidasPayCallBack", "payChannel:" + response.payChannel);

            APLog.i("MidasPayCallBack", "payState:" + response.payState);
            APLog.i("MidasPayCallBack", "provideState:" + response.provideState);
        }
    }

    /**
     * Any failure, such as UnityPlayer missing or the method not found, is caught and only logged,
     * so the payment callbacks never throw from here.
     */
    private void callbackToUnity(String callbackString) {
        // Calls the static UnityPlayer.UnitySendMessage through reflection
        try {
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            if (cls != null) {
                try {
                    Method unitySendMessage = cls.getMethod("UnitySendMessage", new Class<?>[] { String.class,String.class, String.class});
                    unitySendMessage.setAccessible(true);
                    unitySendMessage.invoke(null, callbackObjectName, callbackFuncName, callbackString);

                    APLog.d("callbackToUnity", "unitySendMessage.invoke:" + callbackString);
                } catch (Exception e1) {
                    APLog.d("callbackToUnity", "UnityPlayer exception e:" + e1.toString());
                }
            }
        } catch (Exception e) {
            APLog.d("callbackToUnity", "Unity callback exception e:" + e.toString());
        }
    }

    /**
     * An empty message shows nothing; the dialog is not cancelable, so only OK closes it.
     */
    private void showResultMsgDialog(String msg) {
        Log.i("showResultMsgDialog", "buy game in java");
        if(msg.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(midasContext);
            builder.setTitle("Result Msg").setMessage(msg).setCancelable(false).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();

                        }
                    });
            builder.show();
        }
    }
}
