/*
 * Part of the small working replacement for the XG push SDK (its server can't be had): device
 * registration, accounts and tags live in the app's SharedPreferences, local notifications go
 * through NotificationManager. Callbacks run on the caller's thread.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    public static final int ERROR_UNCONFIGURED = 10001;
    public static final int ERROR_UNREGISTERED = 10002;
    public static final int ERROR_ACCOUNT_NOT_BOUND = 10003;

    private static final String CHANNEL_ID = "xg_local";
    private static final String EXTRA_MSG_ID = "xg.msgId";
    private static final String EXTRA_TITLE = "xg.title";
    private static final String EXTRA_CONTENT = "xg.content";

    private static final Map<Integer, XGPushNotificationBuilder> builders = new HashMap<>();

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    /** The ticket arguments are for the push server, which this replacement has not. */
    public static void registerPush(Context context, String account, String ticket, int ticketType,
                                    String identifier, XGIOperateCallback callback) {
        registerPush(context, account, callback);
    }

    /** Makes the device's token once and binds account where one is given. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String accessKey = prefs.getString("accessKey", "");
        if (prefs.getLong("accessId", 0) <= 0 || accessKey.isEmpty()) {
            fail(context, callback, account == null ? "" : account, ERROR_UNCONFIGURED, "accessId or accessKey is not set");
            return;
        }
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            // The token is a random UUID made on the device with its dashes removed, whereas the
            // XG SDK gets the token from its push server.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        if (account != null) {
            saveAccounts(context, Set.of(account));
        }
        succeed(context, callback, token);
    }

    public static void unregisterPush(Context context) {
        unregisterPush(context, null);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        XGPushConfig.prefs(context).edit().remove("token").remove("accounts").apply();
        succeed(context, callback, token == null ? "" : token);
    }

    public static void bindAccount(Context context, String account) {
        bindAccount(context, account, null);
    }

    /** Replaces the bound accounts with this one. */
    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        if (registered(context, callback, account)) {
            saveAccounts(context, Set.of(account));
            succeed(context, callback, account);
        }
    }

    public static void appendAccount(Context context, String account) {
        appendAccount(context, account, null);
    }

    public static void appendAccount(Context context, String account, XGIOperateCallback callback) {
        if (registered(context, callback, account)) {
            Set<String> accounts = accounts(context);
            accounts.add(account);
            saveAccounts(context, accounts);
            succeed(context, callback, account);
        }
    }

    public static void delAccount(Context context, String account) {
        delAccount(context, account, null);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        if (registered(context, callback, account)) {
            Set<String> accounts = accounts(context);
            if (!accounts.remove(account)) {
                fail(context, callback, account, ERROR_ACCOUNT_NOT_BOUND, "account is not bound");
                return;
            }
            saveAccounts(context, accounts);
            succeed(context, callback, account);
        }
    }

    /** The accounts bound to this device. */
    public static Set<String> accounts(Context context) {
        return new HashSet<>(XGPushConfig.prefs(context).getStringSet("accounts", Set.of()));
    }

    private static void saveAccounts(Context context, Set<String> accounts) {
        XGPushConfig.prefs(context).edit().putStringSet("accounts", accounts).apply();
    }

    /** The tags set on this device. */
    public static Set<String> tags(Context context) {
        return new HashSet<>(XGPushConfig.prefs(context).getStringSet("tags", Set.of()));
    }

    public static void setTag(Context context, String tag) {
        changeTag(context, tag, true);
    }

    public static void deleteTag(Context context, String tag) {
        changeTag(context, tag, false);
    }

    private static void changeTag(Context context, String tag, boolean add) {
        Set<String> tags = tags(context);
        if (add) {
            tags.add(tag);
        } else {
            tags.remove(tag);
        }
        XGPushConfig.prefs(context).edit().putStringSet("tags", tags).apply();
        XGPushConfig.debug(context, (add ? "setTag " : "deleteTag ") + tag);
    }

    private static boolean registered(Context context, XGIOperateCallback callback, String account) {
        if (XGPushConfig.getToken(context) != null) {
            return true;
        }
        fail(context, callback, account, ERROR_UNREGISTERED, "device is not registered");
        return false;
    }

    private static void succeed(Context context, XGIOperateCallback callback, Object data) {
        XGPushConfig.debug(context, "success: " + data);
        if (callback != null) {
            callback.onSuccess(data, 0);
        }
    }

    private static void fail(Context context, XGIOperateCallback callback, Object data, int errCode, String msg) {
        XGPushConfig.debug(context, "fail " + errCode + ": " + msg);
        if (callback != null) {
            callback.onFail(data, errCode, msg);
        }
    }

    public static void setPushNotificationBuilder(Context context, int id, XGPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /**
     * Posts msg as a notification at its date, hour and min, at once when that time has passed.
     * Returns the message's new id.
     */
    public static long addLocalNotification(Context context, XGLocalMessage msg) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        long msgId = prefs.getLong("lastMsgId", 0) + 1;
        prefs.edit().putLong("lastMsgId", msgId).apply();

        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(System.currentTimeMillis());
        if (!msg.getDate().isEmpty()) {
            try {
                at.setTime(new SimpleDateFormat("yyyyMMdd").parse(msg.getDate()));
            } catch (ParseException e) {
                throw new IllegalArgumentException("date is not yyyyMMdd: " + msg.getDate(), e);
            }
        }
        at.set(Calendar.HOUR_OF_DAY, msg.getHour().isEmpty() ? 0 : Integer.parseInt(msg.getHour()));
        at.set(Calendar.MINUTE, msg.getMin().isEmpty() ? 0 : Integer.parseInt(msg.getMin()));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        long delay = at.getTimeInMillis() - System.currentTimeMillis();
        XGPushConfig.debug(context, "addLocalNotification " + msgId + " in " + delay + " ms");
        if (delay <= 0) {
            notify(context, msgId, msg);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> notify(context, msgId, msg), delay);
        }
        return msgId;
    }

    private static void notify(Context context, long msgId, XGLocalMessage msg) {
        Intent click = msg.getActivity().isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, msg.getActivity());
        if (click == null) {
            click = new Intent().setPackage(context.getPackageName());
        }
        click.putExtra(EXTRA_MSG_ID, msgId).putExtra(EXTRA_TITLE, msg.getTitle()).putExtra(EXTRA_CONTENT, msg.getContent());
        PendingIntent pending = PendingIntent.getActivity(context, (int) msgId, click,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "Local notifications", NotificationManager.IMPORTANCE_DEFAULT));
        XGPushNotificationBuilder builder = builders.get(msg.getBuilderId());
        if (builder == null) {
            builder = new XGPushNotificationBuilder();
        }
        manager.notify((int) msgId, builder.build(context, CHANNEL_ID, msg, pending));
    }

    /** The message whose notification click opened activity, or null. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_MSG_ID)) {
            return null;
        }
        return new XGPushClickedResult(intent.getLongExtra(EXTRA_MSG_ID, 0),
                intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT));
    }

    /** Clears the click from activity's intent, so that it is reported once. */
    public static void onActivityStoped(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.removeExtra(EXTRA_MSG_ID);
        }
    }

    public static boolean isNotificationOpened(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
