/*
 * Hosts the game center screen. It fills four child containers with the head, prize list, game
 * body and honor entrance fragments, and keeps them fed with data. Prize list loads go through
 * PrizeListPresenter, which calls back onGetPrizeList or onGetPrizeListFailed. Chip info is
 * fetched directly from GameCenterService and pushed into the head and honor fragments. Refreshes
 * come from each onResume, from a PropGot event on RxBus, and from a true value on
 * "msg_stage_refresh_prize_list". Network and RxBus subscriptions live in a CompositeSubscription
 * created per view and cleared in onDestroyView.
 */
package com.daltedex.smartdialer.gamecenter;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment;
import com.daltedex.smartdialer.gamecenter.fragment.HeadFragmentV2;
import com.daltedex.smartdialer.gamecenter.fragment.HonorEntranceFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeListFragment;
import com.daltedex.smartdialer.gamecenter.listener.IPrizeListView;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.gamecenter.model.PropGot;
import com.daltedex.smartdialer.gamecenter.presenter.PrizeListPresenter;
import com.daltedex.smartdialer.model.net.ChipInfo;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.retrofit.service.UserInfo;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class GameCenterFragment extends BaseFragment implements IPrizeListView {

    private static final String TAG = "GameCenterFragment";
    private HeadFragmentV2 mHeadFragment;
    private PrizeListFragment mPrizeListFragment;
    private GameBodyFragment mBodyFragment;
    private HonorEntranceFragment mHonorEntranceFragment;
    /**
     * This is null until onActivityCreated runs, which comes after onCreateView. The RxBus and
     * LiveEventBus handlers both dereference it.
     */
    private PrizeListPresenter mPrizeListPresenter;
    private View mRootView;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh composite is needed for each view, because onDestroyView clears the old one and
        // sets it to null.
        mCompositeSubscription = new CompositeSubscription();
        mRootView = inflater.inflate(R.layout.fragment_layout_gamecenter, container, false);
        initView();
        mCompositeSubscription.add(RxBus.getIns().toObservable(PropGot.class).subscribe(new Action1<PropGot>() {
            @Override
            public void call(PropGot propGot) {
                mPrizeListPresenter.fetchPrizeList();
            }
        }));
        // The fragment itself is the lifecycle owner here, and the observer is also removed
        // explicitly in onDestroyView.
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).observe(this, refreshMyPrizeList);
        // A create-user request is sent every time the view is created.
        createUser();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPrizeListPresenter = new PrizeListPresenter(this);
    }

    /**
     * Called on every onResume. It reloads the prize list through the presenter and fetches chip
     * info again, then asks the body fragment to refresh.
     */
    public void refresh() {
        mPrizeListPresenter.fetchPrizeList();
        fetchData();
        if (mBodyFragment != null) {
            mBodyFragment.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void initView() {
        mHeadFragment = new HeadFragmentV2();
        FragmentUtil.replaceFragment(getChildFragmentManager(), R.id.prize_icon, mHeadFragment);
        mPrizeListFragment = new PrizeListFragment();
        FragmentUtil.replaceFragment(getChildFragmentManager(), R.id.prize_container, mPrizeListFragment);
        mBodyFragment = new GameBodyFragment();
        FragmentUtil.replaceFragment(getChildFragmentManager(), R.id.prize_body, mBodyFragment);
        mHonorEntranceFragment = new HonorEntranceFragment();
        FragmentUtil.replaceFragment(getChildFragmentManager(), R.id.honor_entrance, mHonorEntranceFragment);
    }

    private void fetchData() {
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .getChipInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ChipInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResponse<ChipInfo> response) {
                        if (response != null) {
                            if (mHeadFragment != null) {
                                // The response timestamp is a string in seconds, converted to
                                // milliseconds; for example, "1000" becomes 1000000. This runs for
                                // any non-null response, before resultCode is checked. A
                                // non-numeric value makes parseLong throw.
                                mHeadFragment.doSign(Long.parseLong(response.timestamp) * 1000);
                            }
                        }
                        // Chip data is bound only when resultCode is 2000 and a result is present.
                        // Other codes only update the sign timestamp.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            if (mHeadFragment != null) {
                                mHeadFragment.bindData(response.result);
                            }
                            if (mHonorEntranceFragment != null) {
                                mHonorEntranceFragment.bindData(response.result);
                            }
                        }
                    }
                });
        // It is added to the composite so that onDestroyView can unsubscribe it.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers repeated calls, since the field is set to null right after
        // clearing.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).removeObserver(refreshMyPrizeList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetPrizeList(PrizeListWrapper prizeListWrapper) {
        if (mPrizeListFragment != null) {
            mPrizeListFragment.bindData(prizeListWrapper.list);
        }
    }

    @Override
    public void onGetPrizeListFailed(String error) {
        // The host activity is cast to TPDTabActivity, so the fragment must be hosted by that
        // activity type.
        if (getActivity() != null) {
            ((TPDTabActivity) getActivity()).changeToErrorPage();
        }
    }

    private Observer<Boolean> refreshMyPrizeList = needRefresh -> {
        // The null check avoids unboxing null. Only TRUE triggers a prize list fetch; false or
        // null does nothing.
        if (needRefresh != null && needRefresh) {
            mPrizeListPresenter.fetchPrizeList();
        }
    };

    private void createUser() {
        // Epoch milliseconds divided by 1000 and cast to int; for example, 1234567 ms becomes
        // 1234.
        int timestamp = (int) (System.currentTimeMillis() / 1000L);
        Map<String, String> body = new HashMap<>();
        body.put("type", "create");
        // The "create" request ignores every result and error, and nothing reads the UserInfo
        // returned.
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .modifyUserInfo(AccountUtil.getAuthToken(), timestamp, body)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfo> baseResponse) {
                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
