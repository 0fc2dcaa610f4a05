/*
 * Shows a full-screen red packet popup that cannot be cancelled, with a pulsing open button and a
 * close button. Tapping open starts a rewarded ad through RewardAdPresenter. When the ad fails to
 * fetch, is disabled or is closed, the dialog notifies its AdListener and dismisses itself.
 * Tapping close dismisses it and reports a cancel instead. The ad presenter is built in
 * onActivityCreated, so clicks depend on that step having run, and onDestroyView releases the
 * animation, the presenter and the subscriptions.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitUtil;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.crosswords.livedata.PieceChangeEvent;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.view.lottery.BraetheInterpolator;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.smartdialer.tools.RxBus;
import com.mobutils.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

// 抽奖红包

public class LotteryRedPacketDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Captured in onAttach and handed to the ad presenter and to toasts, so the fragment must be
     * attached before those run.
     */
    private Context mContext;

    private ImageView ivOpen, ivClose;

    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_LEVEL = "KEY_LEVEL";
    private static final String KEY_BOOKID = "bookId";
    /**
     * Values stored under KEY_TYPE; the level factory always writes TYPE_LEVEL, while the other
     * factory writes whatever type the caller passes.
     */
    public static final String TYPE_READ = "read";
    public static final String TYPE_LEVEL = "level";

    private RewardAdPresenter rewardAdPresenter;
    private CompositeSubscription mSubscription;
    /**
     * Set only by the level factory, so dialogs built by the other factory skip every listener
     * callback. It is held in a field rather than the arguments Bundle, so a fragment recreated by
     * the system through the empty constructor has no listener.
     */
    private AdListener mListener;

    /**
     * Passed level, read from the arguments in onCreate and sent with the show statistics; it
     * stays 0 when no level was stored.
     */
    private int doneLevel = 0;
    /**
     * Created once per fragment; runScaleAnimation adds the animators to it and cancelAnimation
     * stops it.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    /**
     * Puts the type and level in the arguments so they survive recreation, but keeps the listener
     * only in the field.
     */
    public static LotteryRedPacketDialog newInstance(int level, AdListener listener) {
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, TYPE_LEVEL);
        args.putInt(KEY_LEVEL, level);
        LotteryRedPacketDialog fragment = new LotteryRedPacketDialog();
        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    /**
     * No level or listener is set here, so doneLevel reads as 0 and mListener stays null.
     */
    public static LotteryRedPacketDialog newInstance(String type, long bookId) {
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        args.putLong(KEY_BOOKID, bookId);
        LotteryRedPacketDialog fragment = new LotteryRedPacketDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The subscription container exists from construction; onDestroyView clears it and sets it to
     * null.
     */
    public LotteryRedPacketDialog() {
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key does not dismiss the dialog; only the close button or the end of the ad
        // flow closes it.
        setCancelable(false);

        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_TYPE)) {
            // Bundle.getInt returns 0 when KEY_LEVEL is absent, as it is for the bookId factory.
            doneLevel = args.getInt(KEY_LEVEL);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_red_packet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivOpen = view.findViewById(R.id.iv_open);
        ivClose = view.findViewById(R.id.iv_close);

        // The views must be looked up first, because the animators target ivOpen.
        runScaleAnimation();

        ivOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Show event tagged with the passed level, recorded each time the view is created.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("event", "level_redpacket_dialog_show");
        values.put("level", doneLevel);
        StatRecorder.record("path_benefit_center",  values);

    {
        // The title is set to the same fixed text for every type, and the leading spaces are part
        // of the displayed string.
        TextView godText = view.findViewById(R.id.tv_title);
        godText.setText("   恭喜过关！");
    }

        Map<String, Object> values2 = new HashMap<String, Object>();
        values2.put("event", "redpacket_dialog_show");
        values2.put("game", "idiom");
        StatRecorder.record("path_benefit_game",  values2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, because DialogFragment sets the
        // dialog's content view there, and a window feature requested after that throws.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // Without a window, none of the layout, ad setup or show stat below happens.
        if (null == window) {
            return;
        }
        //去除状态栏并显示全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dim value of 0.79 darkens what lies behind the transparent background, while
        // MATCH_PARENT lets the content cover the whole screen.
        window.setDimAmount(0.79f);
        //定义View大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The presenter is created here, so the open button can start an ad only after this step.
        initAd();
        StatRecorder.recordEvent("idiomhero_lottery", "show_red_packet");
    }

    /**
     * Only fetch failure, a disabled ad and ad close end the flow; the other callbacks, onReward
     * included, do nothing here.
     */
    private void initAd() {
        rewardAdPresenter = new RewardAdPresenter(mContext, AdConstants.AD_LOTTERY_RED_PACKET_TU, new IRewardPopListener() {
            @Override
            public void onFetchAdSuccess(IMaterial iMaterial) {

            }

            @Override
            public void onFetchAdFailed() {
                onAdFinished();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDisable() {
                onAdFinished();
            }

            @Override
            public void onAdClose() {
                onAdFinished();
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoComplete() {

            }
        });
    }

    /**
     * The listener is told first and the dialog is dismissed after. dismissAllowingStateLoss still
     * works when an ad callback arrives after the host has saved its state.
     */
    private void onAdFinished() {
        if (mListener != null) {
            mListener.onAdFinished();
        }
        dismissAllowingStateLoss();
    }

    private AdLoadingDialog loadingDialog;
    private void getBenefitPrize(){
        loadingDialog = new AdLoadingDialog(mContext);
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", "fight_v3_mix_phone");
        params.put("fight", doneLevel);
        Subscription subscription = ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                if(loadingDialog != null) loadingDialog.dismiss();
                if (response != null && response.resultCode == 2000 && response.result != null) {
                    if (response.result.hasReward()) {
                        // 显示弹窗
                        new GetBenefitPrizeDialog(mContext, response.result.list).show();

                        BenefitUtil.recordReward(response.result.list, "fight_v3_mix_phone_redpacket");

                        NewTimeLimitManager.getInst().addPrizeCount();
                        dismissAllowingStateLoss();

                        RxBus.getIns().post(new PieceChangeEvent());
                        return;
                    }else if(!TextUtils.isEmpty(response.result.reason)){
                        ToastUtil.showMessage(mContext, response.result.reason);

                    }
                }else {
                    ToastUtil.showMessage(mContext, "网络异常");
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(Throwable e) {
                if(loadingDialog != null) loadingDialog.dismiss();
                ToastUtil.showMessage(mContext, "网络异常");
                dismissAllowingStateLoss();
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the infinitely repeating animation so it no longer drives ivOpen once the view is
        // gone.
        cancelAnimation();

        // Both fields are set to null after release, so a second onDestroyView does nothing.
        if (rewardAdPresenter != null) {
            rewardAdPresenter.onDestroy();
            rewardAdPresenter = null;
        }
        if (mSubscription != null) {
            mSubscription.clear();
            mSubscription = null;
        }
    }

    @Override
    public void show (FragmentManager fragmentManager, String tag){
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state; any exception from the transaction is caught and the dialog is simply not shown.
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }catch (Exception exception){
        }
    }

    private void runScaleAnimation() {
        // Each axis runs the keyframes 1, 1.05 and 0.9 over the 800 ms set below and restarts
        // forever. In every cycle the button grows by 5% and then shrinks to 90%.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivOpen, "scaleX", 1f, 1.05f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivOpen, "scaleY", 1f, 1.05f, 0.9f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorSet.playTogether(scaleX, scaleY);
        mAnimatorSet.setDuration(800);
        mAnimatorSet.setInterpolator(new BraetheInterpolator());
        mAnimatorSet.start();
    }

    public void cancelAnimation() {
        // The isRunning check makes this a no-op when the animation never started or has already
        // stopped.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are dropped before any sound, stat or action.
        if (ClickUtils.isFastClick()) {
            TLog.i("redpacket", "fast click");
            return;
        }
        SoundManager.getSoundManager().playClickEnter();
        if(v == ivOpen){
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("event", "redpacket_dialog_open_click");
            values.put("game", "idiom");
            StatRecorder.record("path_benefit_game",  values);
            StatRecorder.recordEvent("path_benefit_center", "open_red_packet");

            // The dialog stays open until the presenter reports a fetch failure, a disabled ad or
            // ad close.
            rewardAdPresenter.startRewardAD();
        }else if(v == ivClose){
            StatRecorder.recordEvent("idiomhero_lottery", "close_red_packet");
            // The dialog is dismissed first, so onCancel runs while the dialog is already closing.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onCancel();
            }

            Map<String, Object> values = new HashMap<String, Object>();
            values.put("event", "redpacket_dialog_close_click");
            values.put("game", "idiom");
            StatRecorder.record("path_benefit_game",  values);
        }
    }

    /**
     * Optional external listener, called from onDismiss after the framework's own dismiss
     * handling.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mOnDismissListener != null){
            mOnDismissListener.onDismiss(dialog);
        }

    }

    /**
     * onAdFinished fires when the ad flow ends through the callbacks set up in initAd; onCancel
     * fires only from the close button.
     */
    public interface AdListener {
        void onAdFinished();
        void onCancel();
    }

}
