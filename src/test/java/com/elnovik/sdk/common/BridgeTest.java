/*
 * Checks through Robolectric what SDKManager, U8SDKListener and GameManager send to Unity and pass
 * to the SDK. Both kinds of traffic are read back from ShadowLog, under the Unity and U8SDK tags.
 * Every helper first idles the main looper, so work posted there is logged before the helpers
 * read. Each test starts a fresh MainActivity and calls Init again. PayTest, FileToolTest and
 * Example reuse await and the log helpers.
 */
package com.elnovik.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyrivik.tool.FileTool;
import com.elnovik.sdk.impl.MainActivity;
import com.elnovik.sdk.impl.U8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayResult;
import com.u8.sdk.verify.UToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Role data in which every value is a string. The test expects playerid to come back as
     * roleID, soulnum as moneyNum and gangid as partyID. Type 4 with an empty gangname is the case
     * that fills in the party name and the level-up time.
     */
    static final String ROLE = "{\"type\":\"4\",\"serverid\":\"7\",\"servername\":\"S7\",\"accountid\":\"a\","
            + "\"playerid\":\"p1\",\"playername\":\"Ann\",\"playerlevel\":\"12\",\"platformid\":\"1\","
            + "\"roleCreateTime\":\"1700000000\",\"chargenum\":\"0\",\"soulnum\":\"30\",\"goldnum\":\"0\","
            + "\"viplevel\":\"2\",\"experience\":\"0\",\"gangid\":\"g1\",\"gangname\":\"\",\"ganglevel\":\"1\","
            + "\"gangleaderid\":\"p9\",\"power\":\"900\"}";
    /**
     * Extra data mixing numbers and strings. Every key is expected to show up in the submitted
     * data, with extraData logged as userDefined.
     */
    static final String EXTRA = "{\"dataType\":3,\"roleID\":\"p1\",\"roleName\":\"Ann\",\"roleLevel\":\"12\","
            + "\"serverID\":7,\"serverName\":\"S7\",\"moneyNum\":30,\"roleCreateTime\":1700000000,"
            + "\"roleLevelUpTime\":1700000500,\"vip\":\"2\",\"roleGender\":1,\"professionID\":\"w\","
            + "\"professionName\":\"Warrior\",\"power\":\"900\",\"partyID\":\"g1\",\"partyName\":\"Guild\","
            + "\"partyMasterID\":\"p9\",\"partyMasterName\":\"Bo\",\"extraData\":\"x\"}";

    private ActivityController<MainActivity> controller;
    private SDKManager sdk;
    /**
     * Calling its callbacks directly acts as the SDK reporting a result, and what they send shows
     * up in the Unity log.
     */
    private final U8SDKListener listener = new U8SDKListener();

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, which starts the SDK and
        // FileTool.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        sdk = SDKManager.getInstance();
        // A second Init after start-up; sent reads only the latest OnInitSuccess.
        sdk.Init();
    }

    /** What was logged under the tag, after the main thread has run what was posted to it. */
    static List<String> logged(String tag) {
        // Runs what was posted to the main looper, such as U8SDK.runOnMainThread work, so its log
        // lines are present before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached Unity, as "SDKManager.Receiver(parameter)". */
    static List<String> unity() {
        return logged("Unity");
    }

    static String sdkLog() {
        return String.join("\n", logged("U8SDK"));
    }

    /** Waits up to five seconds for work on other threads, running the main thread meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms make five seconds. On timeout it returns quietly, leaving the
        // caller's next assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Parses the parameter of the last message for the receiver. If there is none, last stays null
     * and the parse fails the test.
     */
    static JSONObject sent(String receiver) throws Exception {
        String last = null;
        for (String message : unity()) {
            if (message.startsWith("SDKManager." + receiver + "(")) {
                // The offset skips "SDKManager." (11 characters), the receiver and "(". For
                // example, "SDKManager.OnClose(13)" with OnClose (7 characters) starts at 19 and
                // gives "13" once the closing parenthesis is dropped.
                last = message.substring(receiver.length() + 12, message.length() - 1);
            }
        }
        return new JSONObject(last);
    }

    @Test
    public void startUpInitsTheSdkAndReportsToUnity() throws Exception {
        // Reads the OnInitSuccess sent by the Init call in start.
        JSONObject init = sent("OnInitSuccess");
        assertFalse(init.getBoolean("isSDKExit"));
        assertEquals("1001", init.getString("subChannelId"));
        assertEquals("local_agent", init.getString("agent"));
        assertEquals("1", init.getString("agentUpdate"));
        assertEquals("android", init.getString("platform"));
        await(() -> FileTool.getInstance().isFinished() == 1);
        assertEquals(1, FileTool.getInstance().isFinished());
        // These calls and the pause, stop and destroy steps must each reach the SDK, whose log
        // line starts with the expected text, such as "onActivityResult 3 4".
        shadowOf(controller.get()).callOnActivityResult(3, 4, new Intent("done"));
        controller.get().onRequestPermissionsResult(5, new String[] {"p"}, new int[] {0});
        controller.pause().stop().destroy();
        String log = sdkLog();
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onActivityResult 3 4",
                "onRequestPermissionResult 5 [p] [0]", "onPause", "onStop", "onDestroy"}) {
            assertTrue(call, log.contains(call));
        }
    }

    @Test
    public void initExtensionGivesSubChannelIdOnlyWhenItHoldsOne() throws Exception {
        // An extension that is JSON without subChannelId gives no subChannelId key, while
        // isSDKExit is passed through as true.
        listener.onInitResult(new InitResult(true, "{\"other\":1}"));
        JSONObject init = sent("OnInitSuccess");
        assertTrue(init.getBoolean("isSDKExit"));
        assertFalse(init.has("subChannelId"));
        // A failed init still goes out as OnInitSuccess, carrying the raw extension text and never
        // OnInitFail.
        listener.onInitResult(new InitResult(false, "not json"));
        assertEquals("not json", sent("OnInitSuccess").getString("extension"));
        assertFalse(unity().toString().contains("OnInitFail"));
    }

    @Test
    public void bridgeSetupGivesTheChannelName() {
        assertEquals("u8_local", sdk.GetChannelLabel());
        // These have no assertions; the test only requires that they do not throw.
        sdk.ShowCenter();
        sdk.OnApplicationPause(true);
    }

    @Test
    public void loginSendsTheSignedInUser() throws Exception {
        sdk.Login();
        JSONObject login = sent("OnLoginSuccess");
        assertEquals(1, login.getInt("state"));
        // The prefix follows the sign-in ids of the form local1, local2 and so on that the plugin
        // hands out.
        assertTrue(login.getString("sdkUserID").startsWith("local"));
        assertFalse(login.getString("token").isEmpty());
    }

    @Test
    public void failedSignInsSendTheirCodes() {
        // The expected sends map result 15 to -300, both 0 and 7 to -200, and onResult code 5 to
        // -100.
        listener.onAuthResult(new UToken(15, 0, null, null, null, null, null));
        listener.onAuthResult(new UToken(0, 0, null, null, null, null, null));
        listener.onAuthResult(new UToken(7, 0, null, null, null, null, null));
        listener.onResult(5, "no");
        List<String> sent = unity();
        assertEquals("[SDKManager.OnLoginFail(-300), SDKManager.OnLoginFail(-200), "
                + "SDKManager.OnLoginFail(-200), SDKManager.OnLoginFail(-100)]",
                sent.subList(sent.size() - 4, sent.size()).toString());
    }

    @Test
    public void quickReloginResendsTheLastLogin() throws Exception {
        sdk.Login();
        String login = sent("OnLoginSuccess").toString();
        sdk.LoginRapidly();
        List<String> sent = unity();
        assertEquals("SDKManager.OnLoginSuccess(" + login + ")", sent.get(sent.size() - 1));
        // LoginRapidly sends a message identical to the one before it.
        assertEquals(sent.get(sent.size() - 2), sent.get(sent.size() - 1));
    }

    @Test
    public void switchAccountSendsOnLogout() {
        sdk.SwitchAccount();
        assertEquals("SDKManager.OnLogout()", last());
    }

    @Test
    public void logoutSendsOnLogout() {
        sdk.Logout();
        assertEquals("SDKManager.OnLogout()", last());
    }

    @Test
    public void submitExtraDataSetsEveryField() {
        sdk.SubmitExtraData(EXTRA);
        assertTrue(sdkLog().contains("submitExtraData {dataType=3, roleID=p1, roleName=Ann, roleLevel=12, "
                + "serverID=7, serverName=S7, moneyNum=30, roleCreateTime=1700000000, "
                + "roleLevelUpTime=1700000500, vip=2, roleGender=1, professionID=w, professionName=Warrior, "
                + "power=900, partyID=g1, partyName=Guild, partyMasterID=p9, partyMasterName=Bo, userDefined=x}"));
        // Clears earlier entries so the next check sees only the second submission.
        ShadowLog.reset();
        // Renaming vip to vipLevel is expected to stop the whole submission, so every key is
        // required.
        sdk.SubmitExtraData(EXTRA.replace("\"vip\"", "\"vipLevel\""));
        assertFalse(sdkLog().contains("submitExtraData {"));
    }

    @Test
    public void roleInfoFillsTheGangNameAndLevelUpTimeForType4() {
        // roleLevelUpTime is checked only as a prefix because its value is not fixed by the input.
        sdk.SendRoleInfo(ROLE);
        String levelUp = sdkLog();
        assertTrue(levelUp.contains("{dataType=4, roleID=p1, roleName=Ann, roleLevel=12, serverID=7, "
                + "serverName=S7, moneyNum=30, vip=2, power=900, partyID=g1, partyName=无, "
                + "roleCreateTime=1700000000, roleLevelUpTime="));
        ShadowLog.reset();
        // Only the type value is the string "4", so this changes the type to 3 and gives the party
        // a name.
        sdk.SendRoleInfo(ROLE.replace("\"4\"", "\"3\"").replace("\"gangname\":\"\"", "\"gangname\":\"G\""));
        String log = sdkLog();
        assertTrue(log.contains("dataType=3,") && log.contains("partyName=G,"));
        assertFalse(log.contains("roleLevelUpTime"));
    }

    @Test
    public void statisticsEventReachesTheUserPlugin() {
        sdk.SendStatisticsEvent(9);
        assertTrue(sdkLog().contains("sendSpecialEvent 9"));
    }

    @Test
    public void quitWithoutAnSdkDialogLeavesItToTheGame() {
        // SelfQuitGame is the no-dialog answer; the plugin's exit reports onExitGame(false).
        sdk.QuitGame();
        assertEquals("SDKManager.SelfQuitGame()", last());
    }

    @Test
    public void quitThroughTheSdkDialogReleasesThePluginFirst() {
        // true means the SDK's own dialog was confirmed, so the plugin is released before
        // OnQuitGame goes out.
        listener.onExitGame(true);
        assertTrue(sdkLog().contains("releaseResource"));
        assertEquals("SDKManager.OnQuitGame()", last());
    }

    @Test
    public void releaseResourceReleasesTheUserPlugin() {
        sdk.ReleaseResource();
        assertTrue(sdkLog().contains("releaseResource"));
    }

    @Test
    public void restartStartsTheLaunchIntentAndFinishes() throws Exception {
        sdk.restartApplication();
        // finish takes effect at once.
        assertTrue(controller.get().isFinishing());
        // Waiting for the started activity allows the launch intent to be started after this call
        // returns.
        await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void gameManagerCallsReachTheUnityObject() throws Exception {
        GameManager game = GameManager.getInstance();
        // The pay result is expected as JSON with exactly these three keys, in this order.
        game.onPaySuccess(new PayResult("gem", "Gems", "e"));
        assertEquals("{\"productID\":\"gem\",\"productName\":\"Gems\",\"extension\":\"e\"}",
                sent("OnPaySuccess").toString());
        ShadowLog.reset();
        game.onInitFail("a");
        game.onSwitchAccount("b");
        game.onLogoutSuccess("c");
        game.onLogoutFail("d");
        game.onPayFail("e");
        game.onShareSuccess("f");
        game.onShareFail("g");
        game.onClose("h");
        // Each callback passes its text to Unity unchanged, under its own receiver name.
        assertEquals("[SDKManager.OnInitFail(a), SDKManager.OnSwitchAccount(b), SDKManager.OnLogoutSuccess(c), "
                + "SDKManager.OnLogoutFail(d), SDKManager.OnPayFail(e), SDKManager.OnShareSuccess(f), "
                + "SDKManager.OnShareFail(g), SDKManager.OnClose(h)]", unity().toString());
    }

    /**
     * Assumes at least one Unity message; an empty list throws.
     */
    static String last() {
        List<String> sent = unity();
        return sent.get(sent.size() - 1);
    }
}
