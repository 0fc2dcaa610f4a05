/*
 * Shows the user's prize list, loading it again on every resume and whenever a BenefitPropGot
 * event arrives on RxBus. fetchData queries one of two backends, chosen by DebugUtil.isdebug, and
 * passes the list to changeToInfoPage, which shows it in PrizeRecycleFragment. A runnable posted
 * in bindView swaps a LoadingFragment into the loading container if no result has cleared it
 * within 2 seconds. Failures put an ErrorFragment into that same container. All subscriptions live
 * in one CompositeSubscription, which onCreate builds before anything adds to it and onDestroy
 * clears.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfoCrazy;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListCrazyWrapper;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.gamecenter.constant.GameCenterConstant;
import com.daltedex.smartdialer.gamecenter.fragment.ErrorFragment;
import com.daltedex.smartdialer.gamecenter.fragment.LoadingFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeRecycleFragment;
import com.daltedex.smartdialer.gamecenter.model.BenefitPropGot;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.DebugUtil;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Also serves as the click listener for the back button and the rule button bound in bindView.
 */
public class BenefitCenterActivity extends BaseAppCompatActivity implements  View.OnClickListener {

    /**
     * Created on the first successful load and reused afterwards, so later loads only rebind data
     * into the same fragment.
     */
    private PrizeRecycleFragment mPrizeFragment;

    /**
     * Collects the RxBus subscription and one network subscription per fetchData call; clearing it
     * in onDestroy unsubscribes them, so late responses no longer reach this activity.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Created with the activity, so the delayed loading runnable runs on the main thread, where
     * fragment transactions happen.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted 2000 ms after bindView, so the loading page appears only when the first response is
     * slower than that; it is cancelled on error, on success in the non-debug branch, and in
     * onDestroy.
     */
    private Runnable mLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            changeToLoadingPage();
        }
    };

    /**
     * Stays null until the delayed runnable fires; if data arrives within 2 seconds nothing is
     * created, and changeToInfoPage skips the removal.
     */
    private LoadingFragment mLoadingFragment;

    /**
     * Hosts either the loading or the error fragment, and is hidden once prize data is shown.
     */
    private View mLoadingContainer;

    /**
     * NEW_TASK lets callers start this screen from a non-Activity context such as the application.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BenefitCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);

        setContentView(R.layout.game_center_benefit_activity);
        mCompositeSubscription = new CompositeSubscription();
        bindView();


        // A BenefitPropGot event reloads only the prize fragment's own data, not the whole screen.
        mCompositeSubscription.add(RxBus.getIns().toObservable(BenefitPropGot.class).subscribe(new Action1<BenefitPropGot>() {
            @Override
            public void call(BenefitPropGot benefitPropGot) {
                mPrizeFragment.fetchData();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen refreshes the list; each call
        // adds one more subscription to the composite.
        fetchData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView view = findViewById(R.id.rule_btn);
        view.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the rule button's space in the layout when ads are off.
        if (!AdGateUtil.isAdOpen()) {
            view.setVisibility(View.INVISIBLE);
        }

        mLoadingContainer = findViewById(R.id.loading_container_frame);
        mHandler.postDelayed(mLoadingRunnable, 2000);
    }


    private void changeToLoadingPage() {
        // 切loading的
        mLoadingFragment = LoadingFragment.newInstance();
        // Uses the same container as changeToErrorPage, so the loading and error pages replace
        // each other.
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, mLoadingFragment);
    }

    private void changeToErrorPage() {
        // Cancels a pending loading page so it cannot later cover the error page.
        mHandler.removeCallbacks(mLoadingRunnable);
        if (mLoadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment);
        }
        // 切错误的
        ErrorFragment errorFragment = ErrorFragment.newInstance();
        FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.loading_container_frame, errorFragment);
    }


    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too fast are dropped, so a double tap does not finish twice
        // or open the rules twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back) {
            finish();
            StatRecorder.recordEvent("path_my_prize", "back_button_click");
        } else if (id == R.id.rule_btn) {
            StatRecorder.recordEvent("path_my_prize", "rule_click");
            // Starts through the application context, which needs NEW_TASK; the rule page URL
            // travels in the "target_forward_url" extra.
            Intent intent = new Intent(TPApplication.getAppContext(), BrowserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("target_forward_url", GameCenterConstant.RULE_URL);
            TPApplication.getAppContext().startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact request-code and result-code pair triggers a reload; every other result
        // is ignored.
        if (requestCode == 8001 && resultCode == 9001) {
            fetchData();
        }
    }

    public void fetchData() {
        // In debug the list comes from BenefitService with the account token, otherwise from
        // GameCenterService with the retrofit token; both branches observe on the main thread
        // because their callbacks change fragments.
        if (DebugUtil.isdebug) {
            mCompositeSubscription.add(NetHandler.createService(BenefitService.class).queryPrizeList(AccountUtil.getAuthToken()).subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResponse<BenefitPrizeListCrazyWrapper>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    changeToErrorPage();
                }

                @Override
                public void onNext(BaseResponse<BenefitPrizeListCrazyWrapper> response) {
                    // Success requires resultCode 2000 plus a non-null result and list. A non-null
                    // failure shows a toast with its code, and a null response shows a generic
                    // toast, before the error page appears.
                    if (response == null
                            || response.resultCode != 2000
                            || response.result == null
                            || response.result.list == null) {

                        if (response != null) {
                            bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                        } else {
                            bindError("请求返回为空，请稍候重试");
                        }
                        changeToErrorPage();
                        return;
                    }

                    // Copies each debug item field by field into the PrizeInfo type the fragment
                    // uses; an empty list still reaches the info page.
                    List<PrizeInfo> result = new ArrayList<>();
                    PrizeInfo info;
                    for (BenefitPrizeInfoCrazy item : response.result.list) {
                        info = new PrizeInfo();
                        info.count = item.count;
                        info.imgUrl = item.imgUrl;
                        info.prizeId = item.prizeId;
                        info.status = item.status;
                        info.title = item.title;
                        info.totalCount = item.totalCount;
                        result.add(info);
                    }

                    changeToInfoPage(result);
                }
            }));
        } else {
            mCompositeSubscription.add(NetHandler.createService(GameCenterService.class).queryPrizeList(com.daltedex.smartdialer.retrofit.NetHandler.getToken())
                    .subscribeOn(BackgroundExecutor.postui())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<com.daltedex.smartdialer.retrofit.model.BaseResponse<PrizeListWrapper>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // mock数据
                            if (BenefitConstant.MOCK) {
                                // With BenefitConstant.MOCK set, a network failure is answered
                                // with PrizeListWrapper.mock() data stamped with the current Unix
                                // seconds.
                                com.daltedex.smartdialer.retrofit.model.BaseResponse<PrizeListWrapper> response = new com.daltedex.smartdialer.retrofit.model.BaseResponse<>();
                                response.result = PrizeListWrapper.mock();
                                response.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                                changeToInfoPage(response.result.list);
                            }

                            changeToErrorPage();
                        }

                        @Override
                        public void onNext(com.daltedex.smartdialer.retrofit.model.BaseResponse<PrizeListWrapper> response) {
                            if (response == null
                                    || response.resultCode != 2000
                                    || response.result == null
                                    || response.result.list == null) {

                                if (response != null) {
                                    bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                                } else {
                                    bindError("请求返回为空，请稍候重试");
                                }
                                changeToErrorPage();
                                return;
                            }


                            // With MOCK set, even a valid server response is replaced by the mock
                            // list.
                            if (BenefitConstant.MOCK) {
                                response.result = PrizeListWrapper.mock();
                            }
                            // The list is about to be shown, so the pending loading page must not
                            // replace it afterwards.
                            mHandler.removeCallbacks(mLoadingRunnable);
                            changeToInfoPage(response.result.list);
                        }
                    }));
        }
    }

    private void changeToInfoPage(List<PrizeInfo> result) {
        if (mLoadingFragment != null) {
            // commitAllowingStateLoss lets the removal go through even when a response arrives
            // after the activity's state has been saved.
            getSupportFragmentManager().beginTransaction().remove(mLoadingFragment).commitAllowingStateLoss();
        }

        mLoadingContainer.setVisibility(View.GONE);
        // 切数据的
        if (mPrizeFragment == null) {
            mPrizeFragment = PrizeRecycleFragment.newInstance(result);
            FragmentUtil.replaceFragmentWithRemoveByLayoutId(getSupportFragmentManager(), R.id.prize_container_frame, mPrizeFragment);
        } else {
            // 之前创建过 直接绑一下
            mPrizeFragment.bindData(result);
        }
    }


    private void bindError(String errorInfo) {
        ToastUtil.showMessageInCenter(getContext(), errorInfo);
    }

    @Override
    protected void onDestroy() {
        // Posts true on "msg_stage_refresh_prize_list" before teardown, so observers elsewhere
        // refresh their prize list once this screen closes.
        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).post(true);

        super.onDestroy();
        // Stops a pending changeToLoadingPage from running against the destroyed activity.
        mHandler.removeCallbacks(mLoadingRunnable);
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    /**
     * Returns the activity itself for use as the toast context in bindError.
     */
    private Context getContext() {
        return this;
    }

}
