/*
 * Shows the level-complete dialog. The constructor inflates the layout, wires the home, next and
 * rank buttons, and asks the server to record the finished level. It then fills in the cup reward
 * and two rank rows from the reply. The home icon leads to initAD, which plays a rewarded video.
 * When that ad closes or cannot be shown, the dialog is dismissed and a double-reward request is
 * posted; its outcome either opens a GetDoubleCupsDialog or shows a toast. The next level is
 * handed to the owner through OnRetryClickListener.onNext, and dismiss also releases the ad
 * presenter.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.RewardCupsInfo;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.module_idiomhero.commercial.ads.presenter.RewardAdPresenter;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.BaseDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.GetDoubleCupsDialog;
import com.daltedex.module_idiomhero.crosswords.model.PassLevelResult;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.mobutils.android.mediation.api.IMaterial;

import java.util.HashMap;
import java.util.Map;

/**
 * Closing is left to its buttons and to the owner, since init turns off cancelling and consumes
 * the back key.
 */
public class LevelPassDialog extends BaseDialog {

    /**
     * Created by initAD only when the ad check passes, so it stays null while ads are off. dismiss
     * destroys it when it exists.
     */
    private RewardAdPresenter mAdHelper;
    /**
     * Shows the cup reward as " +N " with spaces on both sides. It is set in the pass-level reply
     * callback.
     */
    public TextView mRewardCountTv;
    private ProgressBar mLoadingView;
    private View mRewardWrapper;
    /**
     * Set by the owner through setOnClickListener and may stay null. Every use in this package
     * checks for null before calling it.
     */
    public OnRetryClickListener mOnClickListener;
    private TextView mTvGameRank;
    private TextView mTvGameTrend;
    private TextView mTvTotalRank;
    private TextView mTvTotalTrend;
    private ImageView mIvGameTrend;
    private ImageView mIvTotalTrend;

    public LevelPassDialog(@NonNull Context context) {
        super(context);
        init();
        // Must follow init, because passLevel and its callback use the views that init looks up.
        passLevel();
    }

    /**
     * Hides the reward area behind the spinner while the server records the finished level, then
     * fills in the reward and ranks from the reply.
     */
    private void passLevel() {
        mRewardWrapper.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        int currentLv = GamePlayManager.getCurLevelDone();
        ApiService.getInstance().onPassLevel(currentLv, new ApiService.ObserverCallBack<BaseResponse<PassLevelResult>>() {
            @Override
            public void onNext(BaseResponse<PassLevelResult> result) {
                // The cup count comes from RewardCupManager, not from the server reply, so it is
                // shown even when the reply carries no rank info.
                int rewardCup = RewardCupManager.getInstance().getRewardCupInfo().getRewardCup();
                mRewardCountTv.setText(" +" + rewardCup + " ");
                // Each link of the chain is checked for null. When rank info is missing, the rank
                // views keep whatever the layout gave them, while the reward text, stats and
                // visibility changes below still run.
                if (result != null && result.result != null && result.result.rankInfo != null) {
                    PassLevelResult.RankInfo rankInfo = result.result.rankInfo;
                    // Ranks above 99999 are capped as "10w+". For example, 100000 shows "10w+"
                    // while 99999 shows "99999".
                    if (rankInfo.curRank > 99999) {
                        mTvGameRank.setText("10w+");
                    } else {
                        mTvGameRank.setText("" + rankInfo.curRank);
                    }
                    // A zero change counts as upward. The text below shows only the size of the
                    // change, so -250 shows the down icon with "250".
                    if (rankInfo.curRankDiff >= 0) {
                        mIvGameTrend.setImageResource(R.drawable.icon_rank_up);
                    } else {
                        mIvGameTrend.setImageResource(R.drawable.icon_rank_down);
                    }
                    // The cap uses the absolute change, so a drop of 120000 shows the down icon
                    // with "10w+".
                    if (Math.abs(rankInfo.curRankDiff) > 99999) {
                        mTvGameTrend.setText("10w+");
                    } else {
                        mTvGameTrend.setText("" + Math.abs(rankInfo.curRankDiff));
                    }
                    // The overall rank row uses the same cap, icon and absolute-value rules as the
                    // per-game row above.
                    if (rankInfo.totalRank > 99999) {
                        mTvTotalRank.setText("10w+");
                    } else {
                        mTvTotalRank.setText("" + rankInfo.totalRank);
                    }
                    if (rankInfo.totalRankDiff >= 0) {
                        mIvTotalTrend.setImageResource(R.drawable.icon_rank_up);
                    } else {
                        mIvTotalTrend.setImageResource(R.drawable.icon_rank_down);
                    }
                    if (Math.abs(rankInfo.totalRankDiff) > 99999) {
                        mTvTotalTrend.setText("10w+");
                    } else {
                        mTvTotalTrend.setText("" + Math.abs(rankInfo.totalRankDiff));
                    }
                }
                // Records the finished level and cups shown, whether or not rank info arrived.
                Map<String, Object> params = new HashMap<>();
                params.put("event", "fight_get_cup");
                params.put("level", currentLv);
                params.put("cup", rewardCup);
                StatRecorder.record("path_idiomhero_game", params);

                // These are reached only on a successful reply. After onError the spinner keeps
                // showing and the reward area stays hidden.
                mRewardWrapper.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // Only shows a toast: the request is not retried and the dialog stays open with
                // its buttons usable.
                ToastUtil.showMessage(getContext(), "网络出错，请重试");
            }
        });
    }

    /**
     * Must be set before the user taps next or the double-reward flow finishes, or those steps
     * close without telling the owner.
     */
    public void setOnClickListener(OnRetryClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    protected void init() {
        // Runs from the constructor, so the layout must exist before any findViewById call below
        // or in passLevel.
        setContentView(R.layout.dialog_idiomhero_level_passed_2);
        Map<String, Object> params = new HashMap<>();
        params.put("event", "pass_dialog");
        params.put("source", "idiom");
        // Records that the pass dialog was shown, once per dialog instance.
        StatRecorder.record("path_benefit_game", params);

        startLightAnimation();

        // Each button listener keeps a reference to this dialog to reach initAD, dismiss and
        // mOnClickListener.
        findViewById(R.id.iv_home).setOnClickListener(new HomeClickListener(this));
        findViewById(R.id.next).setOnClickListener(new NextClickListener(this));
        setCancelable(false);
        // Returning true for the back key consumes it. Together with setCancelable(false), back
        // never closes the dialog, and other keys pass through.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        SoundManager.getSoundManager().playChallengeSuccess();
        findViewById(R.id.tv_goto_rank).setOnClickListener(new RankClickListener(this));

        // These lookups come after the listeners are wired but still before passLevel starts,
        // which is all its callback needs.
        mRewardCountTv = findViewById(R.id.reward_count_tv);
        mRewardWrapper = findViewById(R.id.reward_bg);
        mLoadingView = findViewById(R.id.progress_loading);
        mTvGameRank = findViewById(R.id.tv_game_rank);
        mTvGameTrend = findViewById(R.id.tv_game_trend);
        mTvTotalRank = findViewById(R.id.tv_total_rank);
        mTvTotalTrend = findViewById(R.id.tv_total_trend);
        mIvGameTrend = findViewById(R.id.iv_game_trend);
        mIvTotalTrend = findViewById(R.id.iv_total_trend);
    }

    /**
     * Called from the home-icon click. It does nothing when ads are off. Otherwise it builds a
     * presenter for the game-finish double-reward ad and starts it. The close and disable
     * callbacks then run the same reward request.
     */
    final void initAD() {
        if (!IdiomHeroEntry.shouldShowAd()) {
            return;
        }

        mAdHelper = new RewardAdPresenter(getContext(), AdConstants.AD_GAME_FINISH_DOUBLE_REWARD_TU, new IRewardPopListener() {
            @Override
            public void onAdClose() {
                // This dialog closes before the doubled reward is requested, and the result
                // appears in a new GetDoubleCupsDialog. A failed request shows a toast and goes
                // on to the next level.
                dismiss();
                // The level sent comes from the saved KEY_FINISHED_LEVEL preference, falling back
                // to 1 when unset, rather than from GamePlayManager as in passLevel.
                ApiService.getInstance().postDoubleReward(PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 1), new ApiService.ObserverCallBack<BaseResponse<RewardCupsInfo>>() {
                    @Override
                    public void onNext(BaseResponse<RewardCupsInfo> response) {
                        // If the hosting activity is gone, all UI is skipped, including the onNext
                        // hand-off.
                        if (!ContextUtil.activityIsAlive(getContext())){
                            return;
                        }
                        // The conditional operator binds loosest, so the whole && chain is its
                        // condition. A null response or result, or a failed response, yields
                        // false, and isOk is read only when result exists.
                        if (response != null && response.isSuccess() && response.result != null?response.result.isOk:false){
                            // The new dialog is given twice the cups in the reply as text; for
                            // example, cups 30 shows "60". onNext runs only when that dialog is
                            // dismissed.
                            new GetDoubleCupsDialog(getContext(),(response.result.cups*2)+"", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("event", "cups_dialog_click_get");
                                    params.put("source", "idiom");
                                    StatRecorder.record("path_benefit_game", params);
                                    if(mOnClickListener != null){
                                        mOnClickListener.onNext();
                                    }
                                }
                            }).show();
                        }else {
                            // When the server refuses, a toast is shown and the flow moves on
                            // through onNext without doubled cups.
                            ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"服务器繁忙，请时侯重试");
                            if(mOnClickListener != null){
                                mOnClickListener.onNext();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The toast uses the application context because this dialog is already
                        // dismissed. onNext is still skipped when the activity is no longer alive.
                        ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"网络异常，请时侯重试");
                        if(mOnClickListener != null && ContextUtil.activityIsAlive(getContext())){
                            mOnClickListener.onNext();
                        }
                    }
                });
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {
                // Reached when the ad cannot be shown. The user still gets the same dismiss and
                // double-reward request as after watching, with identical handling of the reply.
                dismiss();
                ApiService.getInstance().postDoubleReward(PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 1), new ApiService.ObserverCallBack<BaseResponse<RewardCupsInfo>>() {
                    @Override
                    public void onNext(BaseResponse<RewardCupsInfo> response) {
                        if (!ContextUtil.activityIsAlive(getContext())){
                            return;
                        }
                        // Same loose-binding conditional as in onAdClose: isOk is read only when
                        // the response succeeded and has a result.
                        if (response != null && response.isSuccess() && response.result != null?response.result.isOk:false){
                            new GetDoubleCupsDialog(getContext(),(response.result.cups*2)+"", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("event", "cups_dialog_click_get");
                                    params.put("source", "idiom");
                                    StatRecorder.record("path_benefit_game", params);
                                    if(mOnClickListener != null){
                                        mOnClickListener.onNext();
                                    }
                                }
                            }).show();
                        }else {
                            ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"服务器繁忙，请时侯重试");
                            if(mOnClickListener != null){
                                mOnClickListener.onNext();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // As in onAdClose, the toast always shows, but onNext runs only while the
                        // activity is alive.
                        ToastUtil.showMessageInCenter(BaseUtil.getAppContext(),"网络异常，请时侯重试");
                        if(mOnClickListener != null && ContextUtil.activityIsAlive(getContext())){
                            mOnClickListener.onNext();
                        }
                    }
                });
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                //广告加载成功
            }

            @Override
            public void onFetchAdFailed() {
                // This callback only shows a toast: the dialog stays open and no reward request is
                // posted here, so the user can tap home again.
                ToastUtil.showMessageInCenter(getContext(), "加载视频广告失败，请稍候重试～");
            }
        });
        // Results come back through the listener built above, on whichever of its callbacks the
        // presenter invokes.
        mAdHelper.startRewardAD();
    }

    @Override
    public void dismiss() {
        // Closes the dialog first, then destroys the ad presenter if one was created. This runs
        // whether the close comes from next, from the ad callbacks or from the owner.
        super.dismiss();
        if(mAdHelper != null){
            mAdHelper.onDestroy();
        }
    }

    /**
     * Spins the light image without end: one 0 to 359 degree turn every 5000 ms at constant speed.
     * Each turn restarts from 0 because the repeat count is -1 (infinite) and the mode is RESTART.
     */
    private void startLightAnimation() {  //开始动画
        ImageView lightImageView = findViewById(R.id.lottie_light_image1);
        // The pivot at half of the view's own width and height makes the image turn about its
        // centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        lightImageView.startAnimation(rotateAnimation);
    }

    /**
     * onNext is called after next is pressed, after the double-reward dialog closes, and after
     * the double-reward request fails.
     */
    public interface OnRetryClickListener {
        void onHome();

        void onNext();
    }

}
