/*
 * Checks PassLevelResult in two ways: it must write to and read back from a Parcel, and
 * ApiService.onPassLevel must parse the server's upload_fight answer into it. The parcel tests
 * write into a parcel, rewind it and read it back through CREATOR. The network test passes the
 * same level twice under one fresh token. It compares the rank in each result with the rank the
 * game center service reports on its own.
 */
package com.daltedex.module_idiomhero.crosswords.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class PassLevelResultTest {

    // a parcel gives back each field with the width it was written in
    @Test
    public void parcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        // The parcel constructor is used here only to get an instance; the parcel is still empty
        // at this point.
        PassLevelResult in = new PassLevelResult(parcel);
        in.isOk = true;
        in.curCups = 120;
        in.totalCups = 350;
        in.cups = 10;
        // Rewinding before the write puts the written fields at offset 0, whatever the constructor
        // read.
        parcel.setDataPosition(0);
        in.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PassLevelResult out = PassLevelResult.CREATOR.createFromParcel(parcel);
        assertTrue(out.isOk);
        // canGetChips is never set on the input, so it must come back as its default.
        assertFalse(out.canGetChips);
        assertEquals(120, out.curCups);
        assertEquals(350, out.totalCups);
        assertEquals(10, out.cups);
        // After reading, the position has to equal the data size: every byte that was written has
        // been read, so no field was written wider or narrower than it is read.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    // the rank info comes back from a parcel too
    @Test
    public void parcelKeepsRankInfo() {
        Parcel parcel = Parcel.obtain();
        PassLevelResult in = new PassLevelResult(parcel);
        // rankInfo is a nested object, so this case checks that the nested write and read stay in
        // step with the outer fields.
        in.rankInfo = new PassLevelResult.RankInfo();
        in.rankInfo.totalRank = 42;
        parcel.setDataPosition(0);
        in.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(42, PassLevelResult.CREATOR.createFromParcel(parcel).rankInfo.totalRank);
    }

    // ApiService.onPassLevel parses upload_fight: cups, totals and rank info matching the server's ranking
    @Test
    public void uploadFightAnswerParsed() {
        // A new token for each run gives a fresh server-side player, so the first pass earns cups
        // and the second pass of the same level earns none.
        String token = "t-" + System.nanoTime();
        AccountUtil.setAuthToken(token);
        // Both passes run before any assertion, so "again" is the answer to a repeat of level 3 by
        // the same player.
        PassLevelResult first = pass(3), again = pass(3);
        assertTrue(first.isOk);
        assertEquals(10, first.cups);
        assertEquals(100, first.totalCups);
        assertFalse(first.canGetChips);
        assertTrue(first.rankInfo.curRankDiff > 0 && first.rankInfo.totalRankDiff > 0);
        // The rank is fetched from a second service so the parsed curRank can be compared with an
        // independent source.
        int rank = NetHandler.createService(GameCenterService.class).getUserRank(token, "idiom_master")
                .toBlocking().first().result.self.rank;
        assertEquals(rank, first.rankInfo.curRank);
        // The repeat gives 0 cups and no rank change, but it still reports the same current rank.
        assertEquals(0, again.cups);
        assertEquals(rank, again.rankInfo.curRank);
        assertEquals(0, again.rankInfo.curRankDiff);
    }

    /**
     * Turns the async callback into a value the test can return: onNext stores the result in the
     * AtomicReference and App.waitFor hands it back once it is set. onError turns the failure into
     * an AssertionError instead of leaving the wait to run out.
     */
    private static PassLevelResult pass(int level) {
        AtomicReference<PassLevelResult> got = new AtomicReference<>();
        ApiService.getInstance().onPassLevel(level, new ApiService.ObserverCallBack<BaseResponse<PassLevelResult>>() {
            public void onNext(BaseResponse<PassLevelResult> response) { got.set(response.result); }
            public void onError(Throwable e) { throw new AssertionError(e); }
        });
        return App.waitFor(got::get);
    }
}
