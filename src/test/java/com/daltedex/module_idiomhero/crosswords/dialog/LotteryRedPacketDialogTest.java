/*
 * Opens LotteryActivity, waits for its red-packet dialog fragment, then checks the three ways out
 * of it: the open button with ads off, the open button with ads on, and the close button. Ad plays
 * are seen through bbase.usage().records, which setUp empties before each test.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import static org.junit.Assert.*;

import android.view.View;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class LotteryRedPacketDialogTest {
    private LotteryActivity activity;
    private LotteryRedPacketDialog dialog;

    @Before
    public void setUp() {
        // A token unique to this run, taken from System.nanoTime.
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        bbase.usage().records.clear();
        activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        dialog = shown();
        assertTrue(App.texts(dialog.getView()).contains("   恭喜过关！"));
    }

    // Job: ads off, the open button ends the flow at once; the screen's button shows the packet again.
    @Test
    public void openWithAdsOff() {
        View open = dialog.getView().findViewById(R.id.iv_open);
        App.idle(300);
        // After 300 ms the open button's scale is not 1, so it is being animated.
        assertNotEquals(1f, open.getScaleX(), 0.001f);
        click(R.id.iv_open);
        assertFalse(dialog.isAdded());
        // There is no ad record: with ads off the click shows no ad.
        assertTrue(bbase.usage().records.isEmpty());
        assertFalse(activity.isFinishing());
        App.idle(600);
        activity.findViewById(R.id.open_red_packet).performClick();
        // The screen's own button brings up a new dialog instance, not the dismissed one.
        assertNotSame(dialog, shown());
    }

    // Job: ads on, the open button plays the reward video; its close ends the flow.
    @Test
    public void openWithAdsOn() {
        // Fetching the ad duration and waiting for AdGateUtil.isAdOpen turns ads on before the
        // click.
        AdLimitUtil.fetchAdDuration();
        App.waitFor(AdGateUtil::isAdOpen);
        click(R.id.iv_open);
        // The first usage record is the shown entry for the red-packet ad placement.
        assertEquals("shown " + AdConstants.AD_LOTTERY_RED_PACKET_TU, bbase.usage().records.get(0));
        assertFalse(dialog.isAdded());
    }

    // Job: close dismisses the packet and leaves the lottery screen.
    @Test
    public void close() {
        click(R.id.iv_close);
        assertFalse(dialog.isAdded());
        assertTrue(activity.isFinishing());
    }

    private LotteryRedPacketDialog shown() {
        return App.waitFor(() -> {
            // Accepts the fragment tagged lottery_red_packet only once its view exists, because
            // the tests read their buttons through getView.
            LotteryRedPacketDialog d = (LotteryRedPacketDialog) activity.getSupportFragmentManager().findFragmentByTag("lottery_red_packet");
            return d != null && d.getView() != null ? d : null;
        });
    }

    private void click(int id) {
        // Idles 600 ms before the click and 100 ms after it, so timed work around the click runs
        // before the assertions.
        App.idle(600);
        dialog.getView().findViewById(id).performClick();
        App.idle(100);
    }
}
