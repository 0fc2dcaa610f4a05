/*
 * Requests the prize list with the stored token on the network executor and delivers the outcome
 * on the main thread to the IPrizeListView passed to the constructor. Each fetchPrizeList call
 * starts a new request. Each response leads to either onGetPrizeList or onGetPrizeListFailed, and
 * a transport error calls onGetPrizeListFailed with the exception text.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.smartdialer.gamecenter.listener.IPrizeListView;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/** Fetches the user's prizes for the game center's prize list. */
public class PrizeListPresenter {
    private final IPrizeListView mView;

    public PrizeListPresenter(IPrizeListView view) {
        mView = view;
    }

    public void fetchPrizeList() {
        NetHandler.createService(GameCenterService.class)
                .queryPrizeList(com.daltedex.smartdialer.retrofit.NetHandler.getToken())
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeListWrapper>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetPrizeListFailed(e.toString());
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeListWrapper> response) {
                        // Any resultCode other than 2000 counts as a failure, and so does a
                        // missing result or list. A 2000 response with no list is therefore
                        // reported as result code 2000.
                        if (response == null || response.resultCode != 2000 || response.result == null
                                || response.result.list == null) {
                            mView.onGetPrizeListFailed(response == null ? "empty response" : "result code " + response.resultCode);
                            return;
                        }
                        // When BenefitConstant.MOCK is set, the mock list replaces a response only
                        // after it has passed the checks above, so a failing response still
                        // reports failure.
                        mView.onGetPrizeList(BenefitConstant.MOCK ? PrizeListWrapper.mock() : response.result);
                    }
                });
    }
}
