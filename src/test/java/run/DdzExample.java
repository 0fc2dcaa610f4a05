/*
 * Plays the card game's part against DdzActivity: it sets an auth token, starts the activity
 * through its start method, then calls each bridge method the game uses and prints what comes
 * back. Answers are read from return values, from the next started intent, or from the last
 * Robolectric log line under a tag. Calls that answer later (reward ad, endGame) get main-looper
 * time through App.idle or App.waitFor before their log is read. The closing asserts pin the
 * privacy page's target, the endGame answer, a manifest value and that finishActivity finishes the
 * activity.
 */
package run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.gamecenter.activity.DdzActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testsupport.App;
import testsupport.AppRunner;

/** Does the Unity card game's part: opens DdzActivity and calls what the game calls; prints each answer. */
@RunWith(AppRunner.class)
public class DdzExample {

    @Test
    public void unityGameCallsTheShell() {
        // System.nanoTime gives a different token each run, so runs in one JVM do not share one.
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        DdzActivity.start(RuntimeEnvironment.getApplication());
        // App.next fails if the app started some other activity first, and builds this one from
        // the intent it did start.
        DdzActivity ddz = App.next(DdzActivity.class);
        print("opened", ddz.getClass().getSimpleName() + " " + App.texts(ddz.getWindow().getDecorView()));
        ddz.record("a-b-c");
        print("record(\"a-b-c\")", last("StatRecorder"));
        ddz.recordJsonMapData("{\"path\":\"path_ddz\",\"statMapList\":[{\"key\":\"round\",\"value\":\"3\"}]}");
        print("recordJsonMapData(..)", last("StatRecorder"));
        ddz.openUrl("https://service.example/privacy_policy");
        Intent privacy = shadowOf(ddz).getNextStartedActivity();
        print("openUrl(privacy_policy)", privacy.getStringExtra("target_forward_url"));
        ddz.openUrl("https://service.example/rules");
        print("openUrl(other)", shadowOf(ddz).getNextStartedActivity().getStringExtra("EXTRA_URL"));
        print("getToken()", ddz.getToken());
        print("isAdOpen()", ddz.isAdOpen());
        print("getEzValue(ddz, speed, fast)", ddz.getEzValue("ddz", "speed", "fast"));
        ddz.startRewardAd(1);
        App.idle(50);
        print("startRewardAd(1)", last("DdzActivity"));
        ddz.endGame("12");
        // Polls until the newest DdzActivity log line starts with "endGame : "; for "12" the
        // expected line is "endGame : true 100 12 12 false", fields as named on the next line.
        String answer = App.waitFor(() -> last("DdzActivity").startsWith("endGame : ") ? last("DdzActivity") : null);
        print("endGame(\"12\") server: is_ok total cups cur chips", answer);
        print("getManifestValue(WX_APPID)", ddz.getManifestValue("WX_APPID"));
        ddz.finishActivity();
        // Lets the finish go through on the main looper before isFinishing is read.
        App.idle(50);
        print("finishActivity() finishing", ddz.isFinishing());

        assertTrue(privacy.getComponent().getClassName().endsWith("BrowserActivity"));
        assertEquals("endGame : true 100 12 12 false", answer);
        assertEquals("wx_app_id", ddz.getManifestValue("WX_APPID"));
        assertTrue(ddz.isFinishing());
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }
}
