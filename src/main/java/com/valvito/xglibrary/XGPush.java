/*
 * Wraps the XG push library for a Unity game: configuration setters, registration, account and tag
 * operations, and local notifications, all run against the context or activity stored by
 * initParam. initParam has to run first, since every operation reads xgContext or xgActivity.
 * Operations taking callbackObj, onSuccess and onFail attach a callback that turns the library's
 * asynchronous result into a '$'-separated string. callbackToUnity then sends that string to the
 * named Unity object and method. commonCallbackToUnity instead sends to the object and method
 * stored by initParam.
 */
package com.valvito.xglibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotificationBuilder;

import java.lang.reflect.Method;
import java.text.MessageFormat;

public class XGPush {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed singleton.
     */
    private static volatile XGPush instance = null;

    private Context xgContext;
    private Activity xgActivity;

    /**
     * Default Unity target, read only by commonCallbackToUnity; the callback-taking operations
     * name their own target on each call.
     */
    private String callbackObjectName;
    private String callbackFuncName;

    private XGPush() {}

    public static XGPush getInstance() {
        if (instance == null) {
            synchronized (XGPush.class) {
                if (instance == null) {
                    instance = new XGPush();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the values as given; calling it again replaces the context, activity and default
     * target for all later calls.
     */
    public void initParam(Context context, Activity activity, String callbackObjectName, String callbackFuncName)
    {
        xgContext = context;
        xgActivity = activity;

        this.callbackObjectName = callbackObjectName;
        this.callbackFuncName = callbackFuncName;
    }

    /**
     * This setter and the getters and setters after it pass the stored context straight to the
     * library's configuration and keep no state in this class.
     */
    public void enabledDebug(boolean isDebug) {
        XGPushConfig.enableDebug(xgContext, isDebug);
    }

    public void setAccessId(long accessId) {
        XGPushConfig.setAccessId(xgContext, accessId);
    }

    public void setAccessKey(String accessKey) {
        XGPushConfig.setAccessKey(xgContext, accessKey);
    }

    public String getToken() {
        return XGPushConfig.getToken(xgContext);
    }

    public void setReportNotificationStatusEnable(boolean isEnabled) {
        XGPushConfig.setReportNotificationStatusEnable(xgContext, isEnabled);
    }

    public void setReportApplistEnable(boolean isEnabled) {
        XGPushConfig.setReportApplistEnable(xgContext, isEnabled);
    }


    /**
     * Registers without a result callback, so Unity hears nothing of success or failure.
     */
    public void registerPush() {
        XGPushManager.registerPush(xgContext);
    }

    /**
     * Reports the result to callbackObj, using onSuccess or onFail as the method name. The
     * callback reaches callbackToUnity through getInstance, which returns the same singleton this
     * method runs on.
     */
    public void registerPush(final String callbackObj, final String onSuccess, final String onFail) {
        XGPushManager.registerPush(xgContext,
                new XGIOperateCallback() {
                    private String callbackParam;

                    @Override
                    public void onSuccess(Object data, int flag) {
                        // The trailing '$' gives the success string three fields like the failure
                        // string: data "tok" with flag 0 gives "tok$0$", whose last field is
                        // empty.
                        callbackParam = MessageFormat.format("{0}${1}$", data, String.valueOf(flag));
                        Log.d("TPush", "注册成功，设备token为：" + data + "flag" + flag);
                        XGPush.getInstance().callbackToUnity(callbackObj, onSuccess, callbackParam);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        // errCode goes as a plain string, so MessageFormat adds no grouping. A '$'
                        // inside msg adds a field.
                        callbackParam = MessageFormat.format("{0}${1}${2}", data, String.valueOf(errCode), msg);
                        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                        XGPush.getInstance().callbackToUnity(callbackObj, onFail, callbackParam);
                    }
                });
    }

    /**
     * Same callback shapes as the plain registration, with the account passed on to the library.
     */
    public void registerPush(String account,
                             final String callbackObj, final String onSuccess, final String onFail) {
        XGPushManager.registerPush(xgContext, account,
                new XGIOperateCallback() {
                    private String callbackParam;

                    @Override
                    public void onSuccess(Object data, int flag) {
                        callbackParam = MessageFormat.format("{0}${1}$", data, String.valueOf(flag));
                        XGPush.getInstance().callbackToUnity(callbackObj, onSuccess, callbackParam);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        callbackParam = MessageFormat.format("{0}${1}${2}", data, String.valueOf(errCode), msg);
                        XGPush.getInstance().callbackToUnity(callbackObj, onFail, callbackParam);
                    }
                });
    }

    /**
     * Ticket, ticket type and identifier go to the library unchanged; results are formatted as in
     * the other registration variants.
     */
    public void registerPush(String account, String service_ticket,
                             int ticket_type, String identifier,
                             final String callbackObj, final String onSuccess, final String onFail) {
        XGPushManager.registerPush(xgContext, account, service_ticket,
                ticket_type, identifier, new XGIOperateCallback() {
                    private String callbackParam;

                    @Override
                    public void onSuccess(Object data, int flag) {
                        callbackParam = MessageFormat.format("{0}${1}$", data, String.valueOf(flag));
                        XGPush.getInstance().callbackToUnity(callbackObj, onSuccess, callbackParam);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        // A null data prints as "null", so errCode 2 with msg "timeout" yields
                        // "null$2$timeout".
                        callbackParam = MessageFormat.format("{0}${1}${2}", data, String.valueOf(errCode), msg);
                        XGPush.getInstance().callbackToUnity(callbackObj, onFail, callbackParam);
                    }
                });
    }

    /**
     * Reports through the same success and failure formats as registration; the overload below
     * without callbacks gives Unity no result.
     */
    public void bindAccount(String account,
                            final String callbackObj, final String onSuccess, final String onFail) {
        XGPushManager.bindAccount(xgContext, account,
                new XGIOperateCallback() {
                    private String callbackParam;

                    @Override
                    public void onSuccess(Object data, int flag) {
                        callbackParam = MessageFormat.format("{0}${1}$", data, String.valueOf(flag));
                        XGPush.getInstance().callbackToUnity(callbackObj, onSuccess, callbackParam);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        callbackParam = MessageFormat.format("{0}${1}${2}", data, String.valueOf(errCode), msg);
                        XGPush.getInstance().callbackToUnity(callbackObj, onFail, callbackParam);

                    }
                });
    }

    public void bindAccount(String account) {
        XGPushManager.bindAccount(xgContext, account);
    }

    /**
     * Same shape as bindAccount, but calls the library's appendAccount.
     */
    public void appendAccount(String account,
                              final String callbackObj, final String onSuccess, final String onFail) {
        XGPushManager.appendAccount(xgContext, account,
                new XGIOperateCallback() {
                    private String callbackParam;

                    @Override
                    public void onSuccess(Object data, int flag) {
                        callbackParam = MessageFormat.format("{0}${1}$", data, String.valueOf(flag));

                        XGPush.getInstance().callbackToUnity(callbackObj, onSuccess, callbackParam);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        callbackParam = MessageFormat.format("{0}${1}${2}", data, String.valueOf(errCode), msg);

                        XGPush.getInstance().callbackToUnity(callbackObj, onFail, callbackParam);
                    }
                });
    }

    public void appendAccount(String account) {
        XGPushManager.appendAccount(xgContext, account);
    }

    /**
     * Removes the account and reports the outcome in the same two formats.
     */
    public void delAccount(String account,
                           final String callbackObj, final String onSuccess, final String onFail) {
        XGPushManager.delAccount(xgContext, account,
                new XGIOperateCallback() {
                    private String callbackParam;
                    @Override
                    public void onSuccess(Object data, int flag) {
                        callbackParam = MessageFormat.format("{0}${1}$", data, String.valueOf(flag));
                        XGPush.getInstance().callbackToUnity(callbackObj, onSuccess, callbackParam);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        callbackParam = MessageFormat.format("{0}${1}${2}", data, String.valueOf(errCode), msg);
                        XGPush.getInstance().callbackToUnity(callbackObj, onFail, callbackParam);
                    }
                });
    }

    public void delAccount(String account) {
        XGPushManager.delAccount(xgContext, account);
    }


    public void unregisterPush()
    {
        XGPushManager.unregisterPush(xgContext);
    }

    /**
     * Unregistration with the outcome sent to Unity; the overload above without callbacks reports
     * nothing.
     */
    public void unregisterPush(final String callbackObj, final String onSuccess, final String onFail)
    {
        XGPushManager.unregisterPush(xgContext,
                new XGIOperateCallback() {
                    private String callbackParam;
                    @Override
                    public void onSuccess(Object data, int flag) {
                        callbackParam = MessageFormat.format("{0}${1}$", data, String.valueOf(flag));
                        XGPush.getInstance().callbackToUnity(callbackObj, onSuccess, callbackParam);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        callbackParam = MessageFormat.format("{0}${1}${2}", data, String.valueOf(errCode), msg);
                        XGPush.getInstance().callbackToUnity(callbackObj, onFail, callbackParam);
                    }
                });
    }

    /**
     * Tag changes send no result back to Unity.
     */
    public void setTag(String tagName)
    {
        XGPushManager.setTag(xgContext, tagName);
    }

    public void deleteTag(String tagName)
    {
        XGPushManager.deleteTag(xgContext, tagName);
    }

    /**
     * Uses the activity given to initParam and returns the library's result for it unchanged.
     */
    public XGPushClickedResult onActivityStarted()
    {
        return XGPushManager.onActivityStarted(xgActivity);
    }

    /**
     * Pairs with onActivityStarted on the same stored activity.
     */
    public void onActivityStoped()
    {
        XGPushManager.onActivityStoped(xgActivity);
    }

    public void setPushNotificationBuilder(int id,
                                           XGPushNotificationBuilder notificationBuilder) {
        XGPushManager.setPushNotificationBuilder(xgContext, id,
                notificationBuilder);
    }

    public long addLocalNotification(XGLocalMessage msg) {
        return XGPushManager.addLocalNotification(xgContext, msg);
    }

    public boolean isNotificationOpened() {
        return XGPushManager.isNotificationOpened(xgContext);
    }

    /**
     * Sends a fixed notice to the default Unity target before building the message, so Unity hears
     * of the call even if adding the notification then fails. Each argument is copied to the
     * message without checks, and the return value is whatever the library's addLocalNotification
     * gives back.
     */
    public long addLocalNotification(String title, String content, String date,
                                     String hour, String min, int type,
                                     int action_type, int builderId, String activity, String url,
                                     int styleId, String downloadUrl) {
        commonCallbackToUnity("addLocalNotification from java");

        XGLocalMessage msg = new XGLocalMessage();
        msg.setTitle(title);
        msg.setContent(content);
        msg.setDate(date);
        msg.setHour(hour);
        msg.setMin(min);
        msg.setType(type);

        msg.setAction_type(action_type);
        msg.setBuilderId(builderId);
        msg.setActivity(activity);
        msg.setUrl(url);
        msg.setStyle_id(styleId);
        msg.setPackageDownloadUrl(downloadUrl);

        return XGPushManager.addLocalNotification(xgContext, msg);
    }

    /**
     * Needs initParam to have set the default target; otherwise null names are passed to the
     * reflected call.
     */
    public void commonCallbackToUnity(String callbackString) {
        callbackToUnity(callbackObjectName, callbackFuncName, callbackString);
    }

    /**
     * Public, so the anonymous callbacks can name their own target on each call. Every failure,
     * from a missing UnityPlayer class to an exception thrown inside the invoked method and
     * wrapped by invoke, is caught and logged, so none reaches the caller.
     */
    public void callbackToUnity(String callbackObjectName, String callbackFuncName, String callbackString) {
        // Calls the static UnityPlayer.UnitySendMessage through reflection
        try {
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            if (cls != null) {
                try {
                    Method unitySendMessage = cls.getMethod("UnitySendMessage", new Class<?>[] { String.class,String.class, String.class});
                    unitySendMessage.setAccessible(true);
                    unitySendMessage.invoke(null, callbackObjectName, callbackFuncName, callbackString);

                    Log.d("callbackToUnity", "unitySendMessage.invoke:" + callbackString);
                } catch (Exception e1) {
                    Log.d("callbackToUnity", "UnityPlayer exception e:" + e1.toString());
                }
            }
        } catch (Exception e) {
            Log.d("callbackToUnity", "Unity callback exception e:" + e.toString());
        }
    }
}
