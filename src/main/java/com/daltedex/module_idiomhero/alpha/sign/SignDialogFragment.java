/*
 * Shows a seven-day sign-in dialog. onViewCreated wraps each day tile in a SignItemViewHolder,
 * fetches the sign list from SignService, binds it through bindData and prepares a reward-video
 * presenter. The bottom button walks a three-state cycle kept in mHasSignToday and the shared
 * preference "key_sign_double". Unsigned shows the sign button. After a first sign the flag turns
 * true and the button offers a repeat sign behind a reward ad. After that second sign the flag
 * turns false and the button only closes the dialog. Each successful sign posts rewardLottery,
 * shows a short-lived SignResultDialogFragment and refetches the list, and every request's
 * subscription lives in one CompositeSubscription cleared with the view.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.AwardChipsInfo;
import com.daltedex.module_idiomhero.benefit.model.AwardChipsItem;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.SignService;
import com.mobutils.android.mediation.api.IMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SignDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Preference key whose int value is read here only to fill the "cups" field of the reward
     * statistic; it is 0 when unset.
     */
    public static final String KEY_CUPS_COUNT = "key_cups_count";

    private CompositeSubscription mCompositeSubscription;
    private DialogOnClickListener mListener;
    private List<SignItemViewHolder> mViewHolders;
    private static final String TAG = "sign";
    private SignListResult mSignListResult;
    /**
     * Number of day tiles. onViewCreated looks up exactly this many views and bindData reads this
     * many entries from signInfoList, so the list must hold at least seven items or get(i) throws
     * IndexOutOfBoundsException.
     */
    private static final int COUNT = 7;
    private List<FrameLayout> mItemViews;
    /**
     * Whether today counts as signed. bindData sets it from the server, and gotoSign forces it to
     * true after a successful sign; it decides between first sign, ad-gated repeat sign and plain
     * close.
     */
    private boolean mHasSignToday = false;
    private ImageView mBottomIv;
    private long mEnterTime;
    private RewardAdPresenter mRewardAdHelper;
    /**
     * Day number of the entry flagged isCurrentDay, used only in the reward statistic. If several
     * entries carry the flag the last one wins, and if none does it stays 0.
     */
    private int mCurDay;

    /**
     * The listener is held in a plain field, not in the arguments, so it is present only on
     * instances built here.
     */
    public static SignDialogFragment newInstance(DialogOnClickListener listener) {
        SignDialogFragment dialogFragment = new SignDialogFragment();
        dialogFragment.mListener = listener;
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        // Back presses and outside taps do not close the dialog; the code paths in this class that
        // close it call dismissAllowingStateLoss.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dlg_signin, null);
        // Created here, before onViewCreated calls fetchData, because every request adds its
        // subscription to it.
        mCompositeSubscription = new CompositeSubscription();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        // Stretches the window to full width while its height follows the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            // clear() cancels pending sign-list and reward requests so their callbacks do not run
            // on destroyed views.
            mCompositeSubscription.clear();
        }
        if (mRewardAdHelper != null) {
            mRewardAdHelper.onDestroy();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.bottom).setOnClickListener(this);
        mBottomIv = view.findViewById(R.id.bottom);
        View dlgContainer = view.findViewById(R.id.dlg_container);

        // Index i in both lists is day tile i+1, and bindData relies on this to pair holder i with
        // signInfoList entry i.
        mItemViews = new ArrayList<>();
        mViewHolders = new ArrayList<>();

        FrameLayout day1 = dlgContainer.findViewById(R.id.day1);
        FrameLayout day2 = dlgContainer.findViewById(R.id.day2);
        FrameLayout day3 = dlgContainer.findViewById(R.id.day3);
        FrameLayout day4 = dlgContainer.findViewById(R.id.day4);
        FrameLayout day5 = dlgContainer.findViewById(R.id.day5);
        FrameLayout day6 = dlgContainer.findViewById(R.id.day6);
        FrameLayout day7 = dlgContainer.findViewById(R.id.day7);

        mItemViews.add(day1);
        mItemViews.add(day2);
        mItemViews.add(day3);
        mItemViews.add(day4);
        mItemViews.add(day5);
        mItemViews.add(day6);
        mItemViews.add(day7);

        for (int i = 0; i < COUNT; i++) {
            SignItemViewHolder holder =
                    new SignItemViewHolder(getContext(), mItemViews.get(i), i);
            mViewHolders.add(holder);
        }
        fetchData();

        StatRecorder.recordEvent("path_benefit_signin", "signin_dialog_show");

        // Start time for the seconds-shown statistic recorded in onDismiss.
        mEnterTime = System.currentTimeMillis();

        // The presenter is used only after the list has loaded, because onClick refuses the bottom
        // button until mSignListResult is set.
        initAd(AdConstants.TYPE_AD_SIGN_TU);
    }

    public void initAd(int type) {
        // The ad is started only when today is already signed, so closing it or the ad being
        // disabled both lead into gotoSign, which then reads key_sign_double to pick the request
        // type. A failed fetch only shows a toast and leaves the state unchanged.
        mRewardAdHelper = new RewardAdPresenter(getContext(), type, new IRewardPopListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
                gotoSign();
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {

            }

            @Override
            public void onAdDisable() {
                gotoSign();
            }

            @Override
            public void onFetchAdFailed() {
                ToastUtil.showMessageInCenter(getContext(), "加载视频广告失败，请稍候重试～");
            }
        });
    }

    private void fetchData() {
        // The request is subscribed on BackgroundExecutor.postui() and observed on the main thread
        // so bindData can touch views. Every outcome ends in bindData: either the list, or null to
        // close.
        Subscription subscription = NetHandler.createService(SignService.class).getSignList(getToken(), 1).subscribeOn(BackgroundExecutor.postui()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SignListResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.e(TAG, "SignDialogFragment fetchData onError: %s", e.getMessage());
                        bindData(null);//网络异常要排除到bindData中，接口返回失败也要
                    }

                    @Override
                    public void onNext(BaseResponse<SignListResult> result) {
                        // resultCode 2000 with a non-null result is the only success case;
                        // anything else is handled like a network error.
                        if (result != null && result.resultCode == 2000 && result.result != null) {
                            bindData(result.result);
                            // Stores the server timestamp scaled by 1000 (seconds to milliseconds)
                            // as the last time the dialog was shown.
                            PrefUtil.setKey("key_alpha_last_show_sign_dialog_time", result.timestamp * 1000L);
                        } else {
                            bindData(null);//网络异常要排除到bindData中，接口返回失败也要
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Binds the list, or on null shows a toast and closes the dialog. It runs again after each
     * successful sign through fetchData, rebinding the same holders each time.
     */
    private void bindData(SignListResult result) {
        if (result == null) {
            ToastUtil.showMessageInCenter(getContext(), "获取签到信息失败，请稍候重试～");
            dismissAllowingStateLoss();
            return;
        }
        mSignListResult = result;
        result.initCurrentDay();
        mHasSignToday = result.hasSignToday();
        // Any unsigned day clears the double-sign flag, so the cycle restarts at the first sign.
        if (!mHasSignToday) {
            PrefUtil.setKey("key_sign_double", false);
        }
        for (int i = 0; i < COUNT; i++) {
            if (result.signInfoList.get(i).isCurrentDay) {
                mCurDay = result.signInfoList.get(i).day;
            }
            mViewHolders.get(i).bindData(result.signInfoList.get(i));
        }
        // Button image per state: unsigned gives the sign image, signed with the flag true gives
        // the repeat image, and signed with the flag false gives the tomorrow image.
        if (mHasSignToday) {
            if (PrefUtil.getKeyBoolean("key_sign_double", false)) {
                mBottomIv.setImageResource(R.drawable.sign_bottom_again);
            } else {
                mBottomIv.setImageResource(R.drawable.sign_bottom_tomorrow);
            }
        } else {
            mBottomIv.setImageResource(R.drawable.sign_bottom);
        }

    }

    private String getToken() {
        return AccountUtil.getAuthToken();
    }


    @Override
    public void onClick(View v) {
        // Ignores the click when ClickUtils.isFastClick() returns true, which keeps a double tap
        // from sending two requests.
        if (ClickUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.close) {
            StatRecorder.recordEvent("path_benefit_signin", "sign_dialog_close_click");
            dismissAllowingStateLoss();
            // On close the listener hears onCloseClick here and also onDismiss from onDismiss.
            if (mListener != null) {
                mListener.onCloseClick();
            }
        } else if (id == R.id.bottom) {
            // Before the list arrives the state is unknown, so the button only shows a loading
            // toast.
            if (mSignListResult == null) {
                ToastUtil.showMessageInCenter(getContext(), "正在加载数据，请稍候～");
                return;
            }
            boolean isDouble = PrefUtil.getKeyBoolean("key_sign_double", false);
            // Signed today with the flag false means both signs are used, so the button just
            // closes. Signed with the flag true plays the reward ad first, and unsigned signs
            // directly.
            if (mHasSignToday && !isDouble) {
                StatRecorder.recordEvent("path_benefit_signin", "sign_dialog_button_tomorrow");
                dismissAllowingStateLoss();
            } else {
                StatRecorder.recordEvent("path_benefit_signin", "sign_dialog_button_click");
                if (!mHasSignToday) {
                    gotoSign();
                } else {
                    mRewardAdHelper.startRewardAD();
                }
            }
        }
    }

    /**
     * Requests a reward through rewardLottery with type "signin_double" only when today is signed
     * and key_sign_double is true, and "signin" otherwise. On a reward it records statistics,
     * shows the result dialog for 3000 ms, toggles key_sign_double and refetches the list so the
     * tiles and button follow the server.
     */
    private void gotoSign() {
        boolean isDouble = false;
        if (mHasSignToday) {
            isDouble = PrefUtil.getKeyBoolean("key_sign_double", false);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", isDouble ? "signin_double" : "signin");
        if (isDouble) {
            StatRecorder.recordEvent("path_benefit_signin", "sign_dialog_video_ad_button_click");
        }
        mCompositeSubscription.add(ApiService.getInstance().rewardLottery(params, new ApiService.ObserverCallBack<BaseResponse<AwardChipsInfo>>() {
            @Override
            public void onNext(BaseResponse<AwardChipsInfo> response) {
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    // A response with no reward shows the server's reason text if there is one and
                    // leaves all state unchanged.
                    if (response.result.hasReward()) {
                        LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).post(true);
                        // Only the first award item is shown and recorded.
                        AwardChipsItem awardChipsItem = response.result.awardChipsItems.get(0);
                        StatRecorder.recordEvent("path_benefit_signin", "signin_prize_show");
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("event", "benefit_debris");
                        params.put("benefit_debris", awardChipsItem.prizeId);
                        params.put("source", "signin_alpha");
                        params.put("signin_alpha", mCurDay);
                        params.put("cups", PrefUtil.getKeyInt(KEY_CUPS_COUNT, 0));
                        StatRecorder.record("path_benefit_signin", params);
                        SignResultDialogFragment dialogFragment = SignResultDialogFragment.newInstance(awardChipsItem.winUrl, awardChipsItem.title, null);
                        getChildFragmentManager().beginTransaction().add(dialogFragment, "sign_result").commitAllowingStateLoss();
                        // Auto-dismisses the result dialog after 3000 ms, and any exception from
                        // that dismissal is swallowed.
                        UiThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dialogFragment.dismissAllowingStateLoss();
                                } catch (Exception ignore) {
                                }
                            }
                        }, 3000);
                        // Toggle example: unsigned, tap, then flag false becomes true and the
                        // repeat image shows; tap, ad, sign, then flag true becomes false and the
                        // tomorrow image shows; the next tap closes.
                        mHasSignToday = true;
                        if (!PrefUtil.getKeyBoolean("key_sign_double", false)) {
                            mBottomIv.setImageResource(R.drawable.sign_bottom_again);
                            PrefUtil.setKey("key_sign_double", true);
                        } else {
                            mBottomIv.setImageResource(R.drawable.sign_bottom_tomorrow);
                            PrefUtil.setKey("key_sign_double", false);
                        }

                        // Refetch so the tiles show the new sign; bindData keeps the flag because
                        // today now counts as signed.
                        fetchData();
                    } else {
                        if (!TextUtils.isEmpty(response.result.reason))
                            ToastUtil.showMessage(getContext(), response.result.reason);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only show a toast; state and button stay as they were, so the user can
                // tap again.
                ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            }
        }));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss();
        }
        // Records whole seconds since onViewCreated, truncated by integer division; for example
        // 4500 ms gives 4.
        StatRecorder.record("path_benefit_signin", "time", (System.currentTimeMillis() - mEnterTime) / 1000);

    }
}
