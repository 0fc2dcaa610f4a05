/*
 * The tests check NetHandler's request signing and token choice against the test server, and that
 * fetching the ad duration turns the ad switches on. setUp stores a fresh token, unique by
 * nanoTime, for each test, so a test can look for that exact value in results or logs.
 */
package com.daltedex.smartdialer.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.DebugUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class NetHandlerTest {
    private String token;

    @Before
    public void setUp() {
        token = "t-" + System.nanoTime();
        AccountUtil.setAuthToken(token);
    }

    // createSign: the stand-in takes a sign made with the sent ts and token, refuses another ts; getToken obeys the debug flag.
    @Test
    public void signAndTokenAsServerChecks() {
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        Map<String, Object> body = new HashMap<>();
        body.put("type", "signin");
        long ts = System.currentTimeMillis() / 1000;
        String path = GameCenterService.PATH_AWARD_CHIPS;
        // The request sends ts but the sign is built from ts + 1, so the server rejects it with
        // 4001; the matching sign on the next call gets 2000.
        assertEquals(4001, service.awardChips(NetHandler.getToken(), ts, NetHandler.createSign(path, ts + 1), body)
                .toBlocking().single().resultCode);
        assertEquals(2000, service.awardChips(NetHandler.getToken(), ts, NetHandler.createSign(path, ts), body)
                .toBlocking().single().resultCode);
        assertEquals(token, NetHandler.getToken());
        // The flag is static, so finally turns it off again; otherwise later tests would send the
        // debug token.
        DebugUtil.debugserver = true;
        try {
            assertEquals("DEBUG_AUTH_TOKEN_PLACEHOLDER", NetHandler.getToken());
        } finally {
            DebugUtil.debugserver = false;
        }
    }

    // Ad switches: off with no stored answer, on once fetchAdDuration stores the stand-in's duration; a release
    // build logs no request with its token.
    @Test
    public void fetchAdDurationTurnsAdsOn() {
        List<String> logged = new CopyOnWriteArrayList<>();
        // The handler copies every message from OkHttpClient's java.util.logging logger, so the
        // final check can search them for this test's token.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        // With no stored duration, both switches start off; the fetch stores 1800, and then all
        // three checks report ads on.
        assertFalse(AdGateUtil.isAdOpen());
        assertFalse(IdiomHeroEntry.shouldShowAd());
        AdLimitUtil.fetchAdDuration();
        App.waitFor(AdGateUtil::isAdOpen);
        assertEquals(1800, PrefUtil.getKeyInt(PrefKeys.SERVER_AD_DURATION, 0));
        assertTrue(AdUtils.isAdOpen());
        assertTrue(IdiomHeroEntry.shouldShowAd());
        assertFalse(logged.toString().contains(token));
    }
}
