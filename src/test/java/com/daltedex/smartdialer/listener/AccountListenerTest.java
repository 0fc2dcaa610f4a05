/*
 * The tests drive the token-update path through StartupVerifier.activate and
 * AccountUtil.notifyTokenUpdate, then check what it leaves behind: the auth token, the matched-res
 * pref, the ad gate and the GameListGot events on RxBus. A subscription opened in setUp and closed
 * in tearDown collects every GameListGot posted during one test, so a test can count the posts
 * after its background work ends. Two tests point NetHandler's host property at a loopback port
 * that refuses connections to force failed requests, and restore App.server()'s host in finally so
 * later requests reach the test server again.
 */
package com.daltedex.smartdialer.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.gamecenter.model.GameListGot;
import com.daltedex.smartdialer.model.StartupVerifier;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.utils.AdGateUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import rx.Subscription;
import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class AccountListenerTest {
    /**
     * A copy-on-write list, because the RxBus subscriber may add from a worker thread while the
     * test thread reads size and elements.
     */
    private final List<GameListGot> got = new CopyOnWriteArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() {
        subscription = RxBus.getIns().toObservable(GameListGot.class).subscribe(got::add);
    }

    @After
    public void tearDown() {
        // Without this, events posted by later tests' background work would keep landing in a list
        // nobody reads.
        subscription.unsubscribe();
    }

    // Activation stores a token and runs onTokenUpdate: matched-res stored, GameListGot posted once; a stored value skips the request.
    @Test
    public void activateStoresMatchedResOnceThenSkips() {
        StartupVerifier.activate("new");
        App.waitFor(() -> !got.isEmpty() && AdGateUtil.isAdOpen());
        // The extra 500 ms gives any duplicate post time to arrive, so the count of 1 below shows
        // there was a single post and not just an early check.
        App.idle(500);
        assertFalse(AccountUtil.getAuthToken().isEmpty());
        assertEquals(1, got.size());
        String stored = PrefUtil.getKeyString(AccountListener.KEY_IS_MATCHED_RES, "");
        assertFalse(stored.isEmpty());
        assertEquals(stored, got.get(0).isMatch);

        // A marker value makes a repeated request visible, because the request would overwrite it;
        // zeroing the ad duration closes the gate, so waiting for it to reopen shows that the
        // token update has run even though no GameListGot is expected.
        PrefUtil.setKey(AccountListener.KEY_IS_MATCHED_RES, "stored");
        PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, 0);
        AccountUtil.notifyTokenUpdate("upgrade");
        App.waitFor(AdGateUtil::isAdOpen);
        App.idle(500);
        assertEquals(1, got.size());
        assertEquals("stored", PrefUtil.getKeyString(AccountListener.KEY_IS_MATCHED_RES, ""));
    }

    // A failing server still posts an empty GameListGot and stores no matched-res.
    @Test
    public void serverErrorPostsEmptyGameListGot() {
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        String host = App.server();
        // Port 1 on loopback refuses connections, so the request fails at once rather than hanging
        // until a timeout.
        System.setProperty(NetHandler.HOST_PROPERTY, "http://127.0.0.1:1");
        try {
            AccountUtil.notifyTokenUpdate("new");
        } finally {
            System.setProperty(NetHandler.HOST_PROPERTY, host);
        }
        App.waitFor(() -> !got.isEmpty());
        App.idle(500);
        assertEquals(1, got.size());
        // A null isMatch marks the failure event, unlike the success case, where it equals the
        // stored pref.
        assertNull(got.get(0).isMatch);
        assertEquals("", PrefUtil.getKeyString(AccountListener.KEY_IS_MATCHED_RES, ""));
    }

    // A failed activation frees the in-flight guard, so the next activation still runs.
    @Test
    public void failedActivationLetsTheNextOneRun() throws InterruptedException {
        String host = App.server();
        System.setProperty(NetHandler.HOST_PROPERTY, "http://127.0.0.1:1");
        try {
            StartupVerifier.activate("new");
            // activations run one at a time in their serial queue: this runs once the failed one has ended
            CountDownLatch ended = new CountDownLatch(1);
            // The latch task goes into the same "StartupVerifier" serial queue, so its countdown
            // proves the failed activation has ended before the host is restored; 10 s bounds the
            // wait.
            BackgroundExecutor.execute(ended::countDown, null, "StartupVerifier", BackgroundExecutor.ThreadType.IO);
            assertTrue(ended.await(10, TimeUnit.SECONDS));
        } finally {
            System.setProperty(NetHandler.HOST_PROPERTY, host);
        }
        // An empty token shows that the failure stored nothing, so the next activation starts from
        // the same state.
        assertEquals("", AccountUtil.getAuthToken());
        StartupVerifier.activate("new");
        App.waitFor(() -> !AccountUtil.getAuthToken().isEmpty());
    }
}
