/*
 * Exercises XGPush over the XG push replacement. It checks both what is sent to Unity and the
 * state the manager keeps: token, accounts and tags in SharedPreferences, and posted notifications
 * in NotificationManager. setUp clears UnityPlayer.MESSAGES and initializes the single XGPush
 * instance again on a fresh activity, so a test starts unconfigured and unregistered unless it
 * calls configure. Messages reaching Unity have the form data$code$msg. Success gives code 0 and
 * an empty msg, as in token$0$. A failure with no account gives empty data, as in $10001$ followed
 * by its reason.
 */
package com.valvito.xglibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotificationBuilder;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class XGPushTest {
    private Activity activity;
    private XGPush push;

    @Before
    public void setUp() {
        UnityPlayer.MESSAGES.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        push = XGPush.getInstance();
        push.initParam(activity, activity, "PushObject", "OnPush");
    }

    /**
     * registerPush needs an access id above zero and a non-empty key before it makes a token.
     */
    private void configure() {
        push.setAccessId(2100000000L);
        push.setAccessKey("AKEY");
    }

    /**
     * Only the message text of the newest entry; receiver and method are dropped.
     */
    private String lastMessage() {
        return UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[2];
    }

    private NotificationManager notifications() {
        return activity.getSystemService(NotificationManager.class);
    }

    @Test
    public void configAndTokenAfterRegistration() {
        push.enabledDebug(true);
        configure();
        push.setReportNotificationStatusEnable(true);
        push.setReportApplistEnable(false);
        // getToken reads null from preferences until registerPush stores one.
        assertNull(push.getToken());
        push.registerPush();
        assertNotNull(push.getToken());
        // With debug on, the setters and the registration log under tag XGPush.
        assertFalse(ShadowLog.getLogsForTag("XGPush").isEmpty());
    }

    @Test
    public void registerPushFailsUntilConfiguredThenSendsTokenInAllForms() {
        // Neither id nor key is set, so registration fails with code 10001, and the data is empty
        // because no account was given.
        push.registerPush("Obj", "OnOk", "OnErr");
        String[] failure = UnityPlayer.MESSAGES.get(0);
        assertEquals("OnErr", failure[1]);
        assertEquals("$10001$accessId or accessKey is not set", failure[2]);
        // An id alone is not enough; the key must be non-empty too, so this fails again.
        push.setAccessId(2100000000L);
        push.registerPush("Obj", "OnOk", "OnErr");
        assertEquals("OnErr", UnityPlayer.MESSAGES.get(1)[1]);

        push.setAccessKey("AKEY");
        // This makes the token; the calls after it reuse it, since a token is only made while none
        // is stored.
        push.registerPush();
        String token = push.getToken();
        push.registerPush("Obj", "OnOk", "OnErr");
        assertArrayEquals(new String[] {"Obj", "OnOk", token + "$0$"}, UnityPlayer.MESSAGES.get(2));
        // Registering with an account replaces the bound set with that one account.
        push.registerPush("alice", "Obj", "OnOk", "OnErr");
        assertEquals(token + "$0$", lastMessage());
        assertEquals(Set.of("alice"), XGPushManager.accounts(activity));
        // Ticket, ticket type and identifier are ignored, so this binds bob in place of alice.
        push.registerPush("bob", "ticket", 1, "id", "Obj", "OnOk", "OnErr");
        assertEquals(token + "$0$", lastMessage());
        assertEquals(Set.of("bob"), XGPushManager.accounts(activity));
    }

    @Test
    public void accountsNeedARegisteredDeviceAndABoundAccountToDelete() {
        // No token is stored yet, so binding fails as unregistered.
        push.bindAccount("alice", "Obj", "OnOk", "OnErr");
        assertEquals("OnErr", UnityPlayer.MESSAGES.get(0)[1]);
        configure();
        push.registerPush();

        push.bindAccount("alice");
        // appendAccount adds to the set; the success message carries the account name.
        push.appendAccount("bob", "Obj", "OnOk", "OnErr");
        assertEquals("bob$0$", lastMessage());
        assertEquals(Set.of("alice", "bob"), XGPushManager.accounts(activity));
        // bindAccount replaces alice and bob with carol alone, and dave is then added to her.
        push.bindAccount("carol", "Obj", "OnOk", "OnErr");
        push.appendAccount("dave");
        assertEquals(Set.of("carol", "dave"), XGPushManager.accounts(activity));

        push.delAccount("carol");
        push.delAccount("dave", "Obj", "OnOk", "OnErr");
        assertEquals("dave$0$", lastMessage());
        // erin was never bound, so delAccount fails with code 10003 and the set stays empty.
        push.delAccount("erin", "Obj", "OnOk", "OnErr");
        assertEquals("OnErr", UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[1]);
        assertTrue(XGPushManager.accounts(activity).isEmpty());
    }

    @Test
    public void unregisterPushDropsTokenAndAccounts() {
        configure();
        push.registerPush("alice", "Obj", "OnOk", "OnErr");
        String token = push.getToken();
        // Unregistering reports the old token, then removes the token and all accounts together.
        push.unregisterPush("Obj", "OnOk", "OnErr");
        assertEquals(token + "$0$", lastMessage());
        assertNull(push.getToken());
        assertTrue(XGPushManager.accounts(activity).isEmpty());

        // The new registration makes a new random token rather than bringing back the old one.
        push.registerPush();
        assertFalse(token.equals(push.getToken()));
        push.unregisterPush();
        assertNull(push.getToken());
    }

    @Test
    public void setTagAndDeleteTag() {
        // Tags need no registration; each change reads the stored set, edits it and writes it
        // back.
        push.setTag("vip");
        push.setTag("beta");
        push.deleteTag("vip");
        assertEquals(Set.of("beta"), XGPushManager.tags(activity));
    }

    @Test
    public void localNotificationsArePostedWhenTheirTimeComes() {
        // Messages with builder id 3 take their small icon from this builder; others get the
        // default builder.
        push.setPushNotificationBuilder(3, new XGPushNotificationBuilder().setSmallIcon(android.R.drawable.star_on));
        XGLocalMessage past = new XGLocalMessage();
        past.setTitle("Now");
        past.setContent("past time");
        // A date long past puts the delay below zero, so the notification is posted at once and is
        // found by its id without advancing time.
        past.setDate("20000101");
        past.setBuilderId(3);
        long pastId = push.addLocalNotification(past);
        Notification posted = shadowOf(notifications()).getNotification((int) pastId);
        assertEquals("Now", shadowOf(posted).getContentTitle().toString());
        assertEquals("past time", shadowOf(posted).getContentText().toString());
        assertEquals(android.R.drawable.star_on, posted.getSmallIcon().getResId());

        // A date in the future makes the manager post it later through a main-looper Handler, so
        // nothing is posted yet.
        long laterId = push.addLocalNotification("Later", "in the future", "20991231", "9", "30", 1, 1, 0,
                "", "", 0, "");
        assertEquals("addLocalNotification from java", lastMessage());
        // Ids come from a counter in preferences, so the second is one more than the first.
        assertFalse(laterId == pastId);
        assertNull(shadowOf(notifications()).getNotification((int) laterId));
        // 366 × 80 = 29280 days of idling carries Robolectric's clock past the scheduled day and
        // 9:30, so the delayed post runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(366 * 80));
        assertEquals("in the future",
                shadowOf(shadowOf(notifications()).getNotification((int) laterId)).getContentText().toString());
    }

    @Test
    public void clickedNotificationIsReportedOnce() {
        // Naming Activity makes the click intent target that class, with the message id, title and
        // content as extras.
        long id = push.addLocalNotification("Gift", "open me", "", "", "", 1, 1, 0, Activity.class.getName(), "", 0, "");
        // The setup activity was not opened by a click, so its intent has no message id and the
        // result is null.
        assertNull(push.onActivityStarted());

        Notification posted = shadowOf(notifications()).getNotification((int) id);
        Intent click = shadowOf(posted.contentIntent).getSavedIntent();
        Activity opened = Robolectric.buildActivity(Activity.class, click).setup().get();
        // XGPush is initialized again on the opened activity so that the clicked intent is the one
        // read.
        push.initParam(opened, opened, "PushObject", "OnPush");
        XGPushClickedResult result = push.onActivityStarted();
        assertEquals(id, result.getMsgId());
        assertEquals("Gift", result.getTitle());
        assertEquals("open me", result.getContent());
        // Stopping removes the id extra, so a second start reports nothing.
        push.onActivityStoped();
        assertNull(push.onActivityStarted());
    }

    @Test
    public void isNotificationOpenedFollowsTheAppSetting() {
        // Robolectric's NotificationManager starts enabled; turning it off in the shadow is what
        // areNotificationsEnabled then reads.
        assertTrue(push.isNotificationOpened());
        shadowOf(notifications()).setNotificationsEnabled(false);
        assertFalse(push.isNotificationOpened());
    }
}
