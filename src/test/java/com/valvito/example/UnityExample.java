/*
 * Builds a Robolectric activity and sets up MidasPay with it. It then runs init and two purchases
 * through MidasPay. Next it drives XGPush through debug, access id and key, registration, an
 * account, a tag and a local notification, in that order. Last it prints the token, the
 * notification id and how many entries UnityPlayer.MESSAGES holds. The access id and key come
 * before registerPush, and registerPush comes before bindAccount; XGPushTest shows that
 * registering or binding without them reports to the error method.
 */
package com.valvito.example;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.valvito.midaslibrary.MidasPay;
import com.valvito.xglibrary.XGPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does what a Unity game does with the plug-ins, under Robolectric, and prints every
 * message that Unity receives. Run it with: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void playAsUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MidasPay midas = MidasPay.getInstance();
        midas.initParam(activity, activity, "1450000000", "player-open-id", "player-open-key", "openid", "kp_actoken",
                "desktop_m_qq", "pfKey", "1", "", "test", "MidasReceiver", "OnPayResult");
        midas.initMidas();
        midas.buyGame("1450000000", "60", "", true);
        midas.buyGoodsServer("1450000000", "/v1/goods/token", "sword");

        XGPush push = XGPush.getInstance();
        push.initParam(activity, activity, "PushReceiver", "OnPushMessage");
        push.enabledDebug(true);
        push.setAccessId(2100000000L);
        push.setAccessKey("A1B2C3D4E5F6");
        push.registerPush("PushReceiver", "OnRegistered", "OnRegisterFailed");
        push.bindAccount("player-1", "PushReceiver", "OnBound", "OnBindFailed");
        push.setTag("vip");
        // With an empty date, hour and minute, the message falls at midnight today, which has
        // already passed, so it is posted at once; XGPushTest relies on the same case.
        long id = push.addLocalNotification("Daily gift", "Your gift is waiting", "", "", "", 1, 1, 0, "", "", 0, "");

        System.out.println("token " + push.getToken() + ", local notification " + id
                + ", notifications enabled " + push.isNotificationOpened());
        System.out.println("Unity received " + UnityPlayer.MESSAGES.size() + " messages");
    }
}
