/*
 * Robolectric tests that drive GameActivity through its static entry points, as Unity would, and
 * check the results by reading the log lines the stub SDKs write, collected by ShadowLog. Answers
 * to Unity can come from the game's own threads, so tests poll the Unity tag with unity(count).
 * setUp and tearDown reset the static activity instance and the HyDJ paid flag, so each test
 * starts with no activity and with billing unpaid. Tests that end the game catch System.exit
 * through assertExits.
 */
package com.evreren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evreren.ad.ZAdService;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.hy.dj.HyDJ;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The two answers a watched ad sends to Unity, as the UnityPlayer stub logs them: object /
     * method / message.
     */
    private static final String WATCHED = "AdvertTool(Instance) / IsWatchOver / true";
    private static final String WATCH_OVER = "SDKTool(Instance) / SDKCallBack / {\"TypeID\":1,\"Data\":{\"FucID\":2,\"Code\":\"true\"}}";

    @Before
    public void setUp() {
        // The static instance outlives a test, so clearing it makes callJava see no activity until
        // start, as callJavaAnswers expects.
        ReflectionHelpers.setStaticField(GameActivity.class, "instance", null);
    }

    @After
    public void tearDown() {
        // The HyDJ stub's paid flag is static, so a true left here would make later pays succeed.
        HyDJ.setPaid(false);
    }

    /** Records the login result that reaches the activity. */
    public static class LoginGameActivity extends GameActivity {
        JSONObject login;

        @Override
        public void respLogin(JSONObject params) {
            login = params;
            super.respLogin(params);
        }
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // ShadowLog keeps every Log call, so the stubs' log lines record what the game asked of
        // each SDK.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static long count(String tag, String prefix) {
        return logs(tag).stream().filter(m -> m.startsWith(prefix)).count();
    }

    /** What the game sent to Unity, after waiting for count messages from the game's threads. */
    private static List<String> unity(int count) throws InterruptedException {
        // Polls up to 250 times 20 ms, about five seconds, and then returns whatever arrived, so a
        // missing answer shows as a short list rather than a hang.
        for (int i = 0; i < 250 && logs("Unity").size() < count; i++) {
            Thread.sleep(20);
        }
        return logs("Unity");
    }

    private static void assertExits(Runnable run) {
        // Every other permission passes, including removing this manager in finally; only an exit
        // is turned into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
            // fail throws an AssertionError, which the catch does not take, so a run that never
            // exits fails the test.
            fail("the process did not end");
        } catch (SecurityException e) {
            // An exit with any status but 0 fails here.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static GameActivity start() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void appStartInitsPaymentAdsAndAnalytics() {
        // No activity is started here, so these log lines come from app start-up alone, and the
        // TalkingData account must be the id its stub keeps.
        assertTrue(MimoSdk.isSdkReady());
        assertTrue(logs("HyDJ").contains("init YOUR_MI_APP_ID"));
        assertTrue(logs("TalkingData").contains("account " + TalkingDataGA.getDeviceId(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void gameStartShowsUnityAndInitsPlatform() {
        GameActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The children in order: the Unity view, a RelativeLayout, then the FB stub's banner.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(1) instanceof RelativeLayout);
        assertEquals("AD", ((TextView) content.getChildAt(2)).getText().toString());
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(1, count("HyDJ", "main activity "));
        assertEquals(1, count("MimoSdk", "show AD_FLOAT_AD"));
        assertTrue(logs("UU").contains("spot "));
    }

    @Test
    public void callJavaAnswers() {
        assertEquals("FAILED", GameActivity.callJava("{\"funcId\":2}"));
        start();
        assertEquals("OK", GameActivity.callJava("{\"funcId\":2}"));
        assertEquals("unknown function id", GameActivity.callJava("{\"funcId\":3}"));
        assertEquals("illegal", GameActivity.callJava("{funcId"));
        assertEquals("no params.", GameActivity.callJava(null));
    }

    @Test
    public void loginGivesCodeZeroAndDeviceId() throws Exception {
        LoginGameActivity activity = Robolectric.buildActivity(LoginGameActivity.class).setup().get();
        // The answer is read right after callJava returns, so it must arrive on the calling
        // thread; a second login must keep the same uid.
        assertEquals("OK", GameActivity.callJava("{\"funcId\":1,\"data\":{}}"));
        assertEquals(0, activity.login.getInt("code"));
        String uid = activity.login.getString("uid");
        GameActivity.callJava("{\"funcId\":1,\"data\":{}}");
        assertEquals(uid, activity.login.getString("uid"));
    }

    @Test
    public void payAnswersUnityAndReplaysPaidOrderUntilCompleted() throws Exception {
        start();
        GameActivity.Pay(5, 100);
        // The stub is unpaid, so the answer is false, then the first Pay argument and an empty
        // last field.
        assertEquals("PayCardTool(Instance) / IsPayOkCallBack / false|5|", unity(1).get(0));

        HyDJ.setPaid(true);
        GameActivity.Pay(5, 100);
        String paid = unity(2).get(1);
        assertTrue(paid, paid.startsWith("PayCardTool(Instance) / IsPayOkCallBack / true|5|"));
        assertFalse(paid.endsWith("|"));
        GameActivity.Pay(5, 100);
        assertEquals(paid, unity(3).get(2));
        // The third Pay got the second answer word for word while HyDJ saw only two pay calls, so
        // the paid result is sent again without paying again.
        assertEquals(2, count("HyDJ", "pay "));

        GameActivity.PayCompleted("{}");
        GameActivity.Pay(5, 100);
        String next = unity(4).get(3);
        // After PayCompleted, the next Pay gives a new paid answer, not the replayed one.
        assertTrue(next.startsWith("PayCardTool(Instance) / IsPayOkCallBack / true|5|"));
        assertFalse(next.equals(paid));
    }

    @Test
    public void payOfNothingFailsAtOnce() throws Exception {
        start();
        GameActivity.Pay(5, 0);
        // A second argument of 0 is answered false without calling HyDJ.
        assertEquals("PayCardTool(Instance) / IsPayOkCallBack / false|5|", unity(1).get(0));
        assertEquals(0, count("HyDJ", "pay "));
    }

    @Test
    public void watchedAdAnswersUnityTwice() throws Exception {
        start();
        GameActivity.UnityCallBack("{\"TypeID\":1,\"Data\":{\"FucID\":1}}");
        // contains is used rather than indexes, since the two answers may come in either order.
        List<String> sent = unity(2);
        assertEquals(2, sent.size());
        assertTrue(sent.contains(WATCHED));
        assertTrue(sent.contains(WATCH_OVER));
    }

    @Test
    public void failedAdAnswersFalseOnly() throws Exception {
        GameActivity activity = start();
        Z3rdPlatformImpl platform = ReflectionHelpers.getField(activity, "z3rdPlatform");
        // The recycled stub worker reports onAdFailed on its next load, so the ad cannot be shown.
        platform.interstitialWorker.recycle();
        GameActivity.WacthAD();
        // unity returns as soon as one message exists; the pause lets any extra one arrive so that
        // the list equality catches it.
        Thread.sleep(200);
        assertEquals(List.of("AdvertTool(Instance) / IsWatchOver / false"), unity(1));
    }

    @Test
    public void closeAdAnswersAndMessageWithoutTypeIdIsDropped() throws Exception {
        start();
        // A message with no TypeID yields nothing, so the single answer comes from the second
        // call: FucID 6 is answered as FucID 10 with Code false.
        GameActivity.UnityCallBack("{\"Data\":{\"FucID\":6,\"Code\":\"1\"}}");
        GameActivity.UnityCallBack("{\"TypeID\":1,\"Data\":{\"FucID\":6,\"Code\":\"1\"}}");
        assertEquals(List.of("SDKTool(Instance) / SDKCallBack / {\"Data\":{\"Code\":\"false\",\"FucID\":10}}"), unity(1));
    }

    @Test
    public void bannerShowsAgainOnlyAfterItWasClosed() {
        GameActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        GameActivity.UnityCallBack("{\"TypeID\":1,\"Data\":{\"FucID\":3}}");
        // The banner shown at start is still up, so asking again adds no second one.
        assertEquals(3, content.getChildCount());
        // Clicking the stub banner removes it and reports onClose; only after that does a request
        // add a banner again.
        content.getChildAt(2).performClick();
        assertEquals(2, content.getChildCount());
        GameActivity.UnityCallBack("{\"TypeID\":1,\"Data\":{\"FucID\":3}}");
        assertEquals(3, content.getChildCount());
    }

    @Test
    public void backKeyShowsExitDialogThatEndsTheGame() {
        final GameActivity activity = start();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertExits(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs any work the click posted to the main thread, so an exit from there is
            // still caught.
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(activity.isFinishing());
        // Three Mi ad workers are recycled on the way out.
        assertEquals(3, count("MimoSdk", "recycle "));
    }

    @Test
    public void lifecycleReachesPlatformAndDestroyEndsTheGame() {
        final ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        controller.get().onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertExits(() -> controller.pause().stop().destroy());
        // Destroy must exit with status 0, stop ZAdService and clear the static instance, so
        // callJava fails again.
        assertEquals(ZAdService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("FAILED", GameActivity.callJava("{\"funcId\":2}"));
    }
}
