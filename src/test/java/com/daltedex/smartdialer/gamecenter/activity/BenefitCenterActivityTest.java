/*
 * Tests BenefitCenterActivity, the "my prizes" page, for loading, refetching, its rule page and
 * back button, and its loading, error and server-error states. It also checks that nothing reaches
 * the activity after it is destroyed. The prize list is read through the adapter of
 * PrizeRecycleFragment. Failures are produced by pointing NetHandler's host property at a socket
 * that never answers, and the real host is restored afterwards.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.gamecenter.constant.GameCenterConstant;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeRecycleFragment;
import com.daltedex.smartdialer.gamecenter.model.BenefitPropGot;
import com.daltedex.smartdialer.tools.RxBus;
import com.game.matrix_crazygame.R;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class BenefitCenterActivityTest {

    // Job: my prizes from the server; BenefitPropGot and result 8001/9001 refetch; rule page; back
    @Test
    public void showsPrizesRefetchesRuleAndBack() {
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        BenefitCenterActivity a = Robolectric.buildActivity(BenefitCenterActivity.class).setup().get();
        View decor = a.getWindow().getDecorView();
        // The server gives this token one prize with 0 of 3 pieces.
        waitFor(() -> texts(decor).contains("华为P40手机") && texts(decor).contains("碎片 0/3"));
        PrizeRecycleFragment f = (PrizeRecycleFragment) a.getSupportFragmentManager().findFragmentById(R.id.prize_container_frame);
        RecyclerView.Adapter<?> list = ((RecyclerView) f.getView()).getAdapter();
        // Result 8001 with result code 0 is expected not to refetch, so the list stays at 0 items.
        // BenefitPropGot and result 8001 with code 9001 both refetch the three items.
        Runnable[] refetches = {() -> shadowOf(a).callOnActivityResult(8001, 0, null),
                () -> RxBus.getIns().post(new BenefitPropGot()), () -> shadowOf(a).callOnActivityResult(8001, 9001, null)};
        for (Runnable refetch : refetches) {
            f.bindData(new ArrayList<>());
            refetch.run();
            // Leaves 500 ms for any refetch, so the 0-item check for the first trigger means that
            // no refetch happened rather than that it had not arrived yet.
            idle(500);
            waitFor(() -> list.getItemCount() == (refetch == refetches[0] ? 0 : 3));
        }
        View rule = a.findViewById(R.id.rule_btn);
        // The rule button is invisible, but performClick still runs its listener.
        assertEquals(View.INVISIBLE, rule.getVisibility());
        rule.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(GameCenterConstant.RULE_URL, page.getStringExtra("target_forward_url"));
        idle(600);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    // No answer within 2 s shows the loading page, a failed request the error page, a non-2000 answer a toast
    @Test
    public void loadingErrorAndServerErrorPages() throws Exception {
        // Keeps the current host so the finally block can restore it.
        String host = server();
        BenefitCenterActivity a;
        // The socket is bound but never accepts connections, so requests hang and the 2 s loading
        // page appears.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(NetHandler.HOST_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            a = Robolectric.buildActivity(BenefitCenterActivity.class).setup().get();
            idle(2100);
            assertTrue(texts(a.getWindow().getDecorView()).contains("加载中..."));
        } finally {
            System.setProperty(NetHandler.HOST_PROPERTY, host);
        }
        // Closing the socket on leaving the try block makes the hanging request fail, and the
        // error page follows.
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("加载失败，请检查网络后稍候重试"));
        // A second fetch against the restored host gets a 4002 answer, which is shown as a toast
        // that includes the code.
        a.fetchData();
        waitFor(() -> ShadowToast.showedToast("服务器错误，请稍候重试，错误码:4002"));
    }

    // Left before the answer: neither the answer nor the 2 s loading page reaches the destroyed activity
    @Test
    public void destroyedBeforeAnswer() throws Exception {
        // The activity is destroyed while a 4002 answer is still pending, so its toast must not
        // appear.
        destroyBeforeAnswer(BenefitCenterActivity.class, "{\"result_code\":4002}");
        assertFalse(ShadowToast.showedToast("服务器错误，请稍候重试，错误码:4002"));
        StringBuilder queued = new StringBuilder();
        // Dumps the main looper's queue: no message that mentions the activity may remain, which
        // includes the delayed loading page.
        Looper.getMainLooper().dump(queued::append, "");
        assertFalse(queued.toString(), queued.toString().contains("BenefitCenterActivity"));
    }
}
