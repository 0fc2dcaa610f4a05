/*
 * Robolectric tests of the sign dialog against the test server that testsupport.App provides. Each
 * test starts with a fresh auth token and a resumed FragmentActivity. open adds a dialog and waits
 * until it has loaded; click idles before each tap; bottom reads which drawable the bottom button
 * shows. Checks go through visible texts, toasts, preference flags, usage records and child
 * fragments found by tag.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.smartdialer.gamecenter.fragment.HeadFragmentV2;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class SignDialogFragmentTest {
    private FragmentActivity activity;
    private int closes;

    @Before
    public void setUp() {
        // A new token per test, made unique with nanoTime.
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        // setup() takes the activity through create, start and resume, so fragments can be
        // committed at once.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    // Job: head bar tap -> list -> sign -> result shut after 3 s -> again -> video -> double -> tomorrow.
    @Test
    public void signThenDoubleFromHeadBar() {
        // Ads must be on for the double-reward path, so the test waits until a positive duration
        // is stored.
        AdLimitUtil.fetchAdDuration();
        App.waitFor(AdGateUtil::isAdOpen);
        // Cleared so the later records check sees only what this flow records.
        bbase.usage().records.clear();
        // Reset to null so the later assertEquals(true) proves the sign set the flag.
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).setValue(null);
        HeadFragmentV2 head = new HeadFragmentV2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, head).commitNow();
        App.idle(600);
        head.getView().findViewById(com.game.matrix_crazygame.R.id.sign).performClick();
        // The sign dialog is a child of the head fragment under the tag sign_dialog.
        SignDialogFragment sign = loaded(head, "sign_dialog");
        View v = sign.getView();
        assertTrue(App.texts(v).contains("华为P40碎片"));

        click(v, R.id.bottom);
        Fragment result = App.waitFor(() -> sign.getChildFragmentManager().findFragmentByTag("sign_result"));
        // After the tap, the result dialog appears and day 1 shows its done mark.
        App.waitFor(() -> v.findViewById(R.id.day1).findViewById(R.id.done_iv).getVisibility() == View.VISIBLE);
        assertTrue(App.texts(result.getView()).contains("华为P40手机碎片 *1"));
        assertEquals(true, LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).getValue());
        assertEquals(R.drawable.sign_bottom_again, bottom(sign));
        // At 2.5 s the result is still added and by 3.1 s it is gone, which brackets the 3 s auto
        // close.
        App.idle(2500);
        assertTrue(result.isAdded());
        App.idle(600);
        assertFalse(result.isAdded());

        click(v, R.id.bottom);
        // The second tap goes through the sign video ad, recorded as shown, and ends with the
        // tomorrow button.
        App.waitFor(() -> bottom(sign) == R.drawable.sign_bottom_tomorrow);
        assertTrue(bbase.usage().records.contains("shown " + AdConstants.TYPE_AD_SIGN_TU));
        // A result dialog is present again for the doubled reward.
        assertNotNull(sign.getChildFragmentManager().findFragmentByTag("sign_result"));
        // A tap on the tomorrow button closes the dialog and sets key_sign_dialog_has_show.
        click(v, R.id.bottom);
        App.idle(100);
        assertFalse(sign.isAdded());
        assertTrue(PrefUtil.getKeyBoolean("key_sign_dialog_has_show", false));
    }

    // Job: a second "signin" the same day toasts the server's reason; close; failed list load.
    @Test
    public void secondSigninCloseAndFailedLoad() {
        // Both dialogs share one token, so the second sign the same day is refused by the server.
        SignDialogFragment a = open("a"), b = open("b");
        click(a.getView(), R.id.bottom);
        App.waitFor(() -> a.getChildFragmentManager().findFragmentByTag("sign_result"));
        click(b.getView(), R.id.bottom);
        App.waitFor(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign shows only the toast, with no result dialog.
        assertNull(b.getChildFragmentManager().findFragmentByTag("sign_result"));
        click(b.getView(), R.id.close);
        // The close button calls onCloseClick exactly once.
        assertEquals(1, closes);
        App.idle(100);
        assertFalse(b.isAdded());

        // An empty token makes the list load fail; the dialog toasts and removes itself.
        AccountUtil.setAuthToken("");
        // Built with a null listener, which the failure path must tolerate.
        SignDialogFragment c = SignDialogFragment.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(c, "c").commitNow();
        App.waitFor(() -> "获取签到信息失败，请稍候重试～".equals(ShadowToast.getTextOfLatestToast()));
        App.idle(100);
        assertFalse(c.isAdded());
    }

    // Closed right after the sign tap: the late reward answer neither runs nor toasts a network error.
    @Test
    public void closedBeforeRewardAnswer() {
        SignDialogFragment a = open("a");
        click(a.getView(), R.id.bottom);
        // Removed synchronously right after the tap, before the reward answer arrives.
        activity.getSupportFragmentManager().beginTransaction().remove(a).commitNow();
        App.idle(1000);
        // No toast of any kind within 1 s.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // Button on opening: sign (stale double flag cleared), again, tomorrow; again with ads off.
    @Test
    public void bottomButtonStates() {
        // A stale double flag is stored before opening.
        PrefUtil.setKey("key_sign_double", true);
        SignDialogFragment a = open("a");
        assertEquals(R.drawable.sign_bottom, bottom(a));
        // Opening in the sign state clears it.
        assertFalse(PrefUtil.getKeyBoolean("key_sign_double", true));
        click(a.getView(), R.id.bottom);
        // Signing sets the flag, so the next dialog opens in the again state.
        App.waitFor(() -> PrefUtil.getKeyBoolean("key_sign_double", false));
        SignDialogFragment again = open("again");
        assertEquals(R.drawable.sign_bottom_again, bottom(again));
        click(again.getView(), R.id.bottom);
        App.waitFor(() -> bottom(again) == R.drawable.sign_bottom_tomorrow);
        // A third dialog opens straight in the tomorrow state.
        assertEquals(R.drawable.sign_bottom_tomorrow, bottom(open("tomorrow")));
    }

    // Job: SignResultDialogFragment shows the piece description and the URL image or the local piece icon.
    @Test
    public void resultDescriptionAndImage() {
        // A null url gives the local piece icon; a server image url gives another drawable; a null
        // description still shows the default piece text.
        assertEquals(R.drawable.sign_suipian, result(null, "蓝牙耳机", "蓝牙耳机碎片 *1"));
        assertNotEquals(R.drawable.sign_suipian, result(App.server() + "/res/img/prize_2.png", "耳机碎片", "耳机碎片"));
        result(null, null, "碎片 *1");
    }

    /**
     * Adds a result dialog tagged by desc, asserts its only text, waits for its image and returns
     * that image's drawable resource id.
     */
    private int result(String url, String desc, String shown) {
        SignResultDialogFragment f = SignResultDialogFragment.newInstance(url, desc, null);
        activity.getSupportFragmentManager().beginTransaction().add(f, desc).commitNow();
        assertEquals(List.of(shown), App.texts(f.getView()));
        ImageView image = f.getView().findViewById(R.id.prize_iv);
        return shadowOf(App.waitFor(image::getDrawable)).getCreatedFromResId();
    }

    private SignDialogFragment open(String tag) {
        activity.getSupportFragmentManager().beginTransaction().add(SignDialogFragment.newInstance(
                new DialogOnClickListener() {
                    // Counts close taps for secondSigninCloseAndFailedLoad.
                    public void onCloseClick() { closes++; }
                }), tag).commitNow();
        return loaded(activity.getSupportFragmentManager().findFragmentByTag(tag), null);
    }

    /**
     * Polls until the fragment, or its child under childTag, has a view showing 第7天, and then
     * returns it cast to SignDialogFragment.
     */
    private static SignDialogFragment loaded(Fragment f, String childTag) {
        return App.waitFor(() -> {
            Fragment s = childTag == null ? f : f.getChildFragmentManager().findFragmentByTag(childTag);
            return s != null && s.getView() != null && App.texts(s.getView()).contains("第7天") ? (SignDialogFragment) s : null;
        });
    }

    private static void click(View root, int id) {
        // Lets pending posted work run for 600 ms before each tap.
        App.idle(600);
        root.findViewById(id).performClick();
    }

    private static int bottom(SignDialogFragment f) {
        // getCreatedFromResId gives the drawable's resource id, so the asserts can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) f.getView().findViewById(R.id.bottom)).getDrawable()).getCreatedFromResId();
    }
}
