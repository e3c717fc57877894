/*
 * Checks MidasPay against the Midas replacement and reads what reaches Unity from
 * UnityPlayer.MESSAGES, whose entries are receiver object, method and message. setUp clears those
 * entries, so lastMessage sees only this test's. tearDown resets the paid answer, because
 * APMidasPayAPI keeps it in a static field that outlives each test. The midas helper initializes
 * the single MidasPay instance again, so each call replaces the open id, environment and receiver
 * used by the purchases after it.
 */
package com.valvito.midaslibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tencent.midas.api.APMidasPayAPI;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MidasPayTest {
    private Activity activity;

    @Before
    public void setUp() {
        UnityPlayer.MESSAGES.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        APMidasPayAPI.answerPaidForTest(false);
    }

    private MidasPay midas(String openId, String env) {
        MidasPay midas = MidasPay.getInstance();
        midas.initParam(activity, activity, "offer", openId, "key", "session", "type", "pf", "pfKey", "2", "",
                env, "PayObject", "OnPay");
        return midas;
    }

    private String[] lastMessage() {
        return UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1);
    }

    @Test
    public void setUpIsOneInstanceAndEnablesMidasLog() {
        APMidasPayAPI.setLogEnable(false);
        assertSame(MidasPay.getInstance(), midas("open", "test"));
        MidasPay.getInstance().initMidas();
        MidasPay.getInstance().buyGoodsServer("goods", "url", "");
        assertFalse(ShadowLog.getLogsForTag("callbackToUnity").isEmpty());
    }

    @Test
    public void buyGameSendsTenFieldsToTheReceiver() {
        MidasPay midas = midas("open", "release");
        midas.buyGame("diamond", "60", "", true);
        // The message is ten fields joined by '$': resultCode 2 for unpaid, four zeros, resultMsg
        // "unpaid" and four empty strings.
        assertArrayEquals(new String[] {"PayObject", "OnPay", "2$0$0$0$0$unpaid$$$$"}, lastMessage());

        // Once paid is answered, resultCode becomes 0 and the second field carries the 1000
        // bought.
        APMidasPayAPI.answerPaidForTest(true);
        midas.buyGame("diamond", "1000", "note", false);
        assertEquals("0$1000$0$0$0$paid$$$$", lastMessage()[2]);
    }

    @Test
    public void buyGoodsServerSendsTheResult() {
        midas("open", "release").buyGoodsServer("goods", "https://example.invalid/token", "desc");
        assertArrayEquals(new String[] {"PayObject", "OnPay", "2$0$0$0$0$unpaid$$$$"}, lastMessage());
    }

    @Test
    public void emptyOpenIdNeedsLoginWithDialogOutsideRelease() {
        // An empty open id makes launchPay ask for a login, which reaches Unity as -1#NeedLogin;
        // under release no dialog opens.
        midas("", "release").buyGoodsServer("goods", "url", "");
        assertArrayEquals(new String[] {"PayObject", "OnPay", "-1#NeedLogin"}, lastMessage());
        assertNull(ShadowAlertDialog.getLatestDialog());

        // Under the test environment the same case also shows an alert titled Result Msg with a
        // single OK button.
        midas("", "test").buyGame("diamond", "60", "", true);
        assertEquals("-1#NeedLogin", lastMessage()[2]);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Result Msg", shadowOf(dialog).getTitle().toString());
        assertEquals("NeedToLogin", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
