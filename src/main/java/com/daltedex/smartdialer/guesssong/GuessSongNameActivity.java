/*
 * Runs a song-guessing quiz screen, where each level shows a question with four options and loops
 * a matching song fetched by name from a ring search service. On create it fetches the current
 * challenge, shows a begin dialog, and that dialog's button binds the options and starts the song.
 * A right answer shows a loading dialog, uploads the level, updates the shared reward-cup state
 * and fetches the next challenge, whose success dialog binds the following level the same way.
 * Every request's subscription goes into one composite that is cleared on destroy, and mPauseTag
 * tracks where the user went when the screen was left, so returning can be counted and the cup
 * view refreshed.
 */
package com.daltedex.smartdialer.guesssong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;
import com.daltedex.module_idiomhero.common.IdiomRewardCupInfo;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.model.PassLevelResult;
import com.daltedex.module_idiomhero.crosswords.view.rewardcup.RewardCupProgressView;
import com.daltedex.module_idiomhero.lottie.LottieAnimUtils;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.game.honor.HonorJourneyActivity;
import com.game.matrix_crazygame.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 猜歌曲游戏Activity
 */
public class GuessSongNameActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = GuessSongNameActivity.class.getName();

    /**
     * Values for mPauseTag; they are also sent as the "source" of the show event recorded in
     * onResume.
     */
    private static final String PAUSE_TAG_HONOR = "glory_road";
    private static final String PAUSE_TAG_OTHER = "other";

    private GuessModuleView mGuessModuleView;
    private View mRemoveWrongTask;
    private LottieAnimationView mSingerLottie;
    /**
     * Holds every network subscription so onDestroy can cancel callbacks that would otherwise
     * touch a destroyed screen.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private OnAudioFocusPlayerManager mAudioPlayerManager = new OnAudioFocusPlayerManager();
    /**
     * Relies on mData already being set, since the begin dialog is only added in getChallengeInfo
     * after mData is assigned.
     */
    private DialogOnClickListener mBeginDialogListener = new DialogOnClickListener() {
        @Override
        public void onBottomClick() {
            StatRecorder.recordEvent("path_guess_song", "guess_song_show_pv");
            bindData(mData);
        }
    };

    /**
     * Binds whatever challenge the latest fetch stored in mData, so pressing the button moves on
     * to the next level.
     */
    private DialogOnClickListener mSucDialogListener = new DialogOnClickListener() {
        @Override
        public void onBottomClick() {
            bindData(mData);

            Map<String, Object> map = new HashMap<>();
            map.put("event", "finish_dialog_btn_click");
            map.put("level", mFight);
            StatRecorder.record("path_guess_song", map);
        }
    };

    private ChallengeBean mData;
    /**
     * Current level number from the last bound challenge; it is sent to the server on a right
     * answer and attached to every stat event.
     */
    private int mFight;
    /**
     * URL of the song being looped, kept so onResume can start it again; it stays null until the
     * first search returns a result.
     */
    private String mMusicUrl;
    private TextView mLevelTv;
    private long mResumeTime;
    private long mPauseTime;
    private AdLoadingDialog loadingDialog;
    private PassLevelResult mRewardResult;
    private RewardCupProgressView mCupProgressView;
    /**
     * Null until the first onResume, so the very first showing records no return event; afterwards
     * it reads "other" unless the cup progress view set it to the honor tag.
     */
    private String mPauseTag;

    /**
     * A null context only shows a toast; the new-task flag lets callers that are not activities
     * start this screen.
     */
    public static void start(Context context) {
        if (context == null) {
            ToastUtil.showMessageInCenter(TPApplication.getAppContext(), "加载猜歌游戏失败，请稍候重试～");
            return;
        }
        Intent intent = new Intent(context, GuessSongNameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cs_activity_guess_song_name);

        StatusBarUtil.changeStatusBarV2(this);

        initViews();
        bindEvents();

        getChallengeInfo(true);
        bindCupInfo(null);

        LottieAnimUtils.startLottieAnim(mSingerLottie, "lottie_animations/singer_json", true);
    }

    private void initViews() {
        mGuessModuleView = findViewById(R.id.guess_module);
        mRemoveWrongTask = findViewById(R.id.remove_wrong_task);
        mSingerLottie = findViewById(R.id.guess_song_singer);
        mLevelTv = findViewById(R.id.level_tv);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        mCupProgressView = findViewById(R.id.cup_progress);
        mCupProgressView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = System.currentTimeMillis();

        // When the manager reports no playback, for example after onStop released the player, the
        // current song is started again from mMusicUrl; before any search has returned, playOnce
        // does nothing because the URL is empty.
        if (!mAudioPlayerManager.isPlaying()) {
            // 仅仅是处于onPause -> onResume的过程时，无需重新开启播放
            playOnce(mMusicUrl);
        }

        if (TextUtils.equals(mPauseTag,PAUSE_TAG_HONOR) || TextUtils.equals(mPauseTag, PAUSE_TAG_OTHER)) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "guess_song_show");
            map.put("source", mPauseTag);
            StatRecorder.record("path_guess_song", map);
        }

        // Returning from the honor screen may have changed cups, so the progress view is re-read
        // from RewardCupManager.
        if (TextUtils.equals(mPauseTag,PAUSE_TAG_HONOR)) {
            bindCupInfo(null);
        }

        // Reset so any later return is counted as "other" unless a click sets the honor tag again.
        mPauseTag = PAUSE_TAG_OTHER;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPauseTime = System.currentTimeMillis();

        // Seconds spent in this foreground interval, truncated by integer division: resumed at
        // 10,000 ms and paused at 75,500 ms gives 65500 / 1000 = 65.
        StatRecorder.record("path_guess_song", "time", (int) ((mPauseTime - mResumeTime) / 1000));
    }

    private void bindEvents() {
        mGuessModuleView.setCallback(new GuessModuleView.IClickCallback() {
            @Override
            public void RightAnswerClick() {
                onAnswerRight();
            }

            @Override
            public void WrongAnswerClick() {
                ToastUtil.showMessageInCenter(getContext(), "选错啦，再想想~");
            }

            @Override
            public void needShowRemove(boolean needRemove) {

            }
        });
        mRemoveWrongTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showMessageInCenter(getContext(), "mRemoveWrongTask click, call video ad??");
            }
        });
    }

    /**
     * The loading dialog is created once and reused; it cannot be cancelled by touch or back, so
     * it stays until getChallengeInfo completes or bindError dismisses it.
     */
    private void onAnswerRight() {
        if (loadingDialog == null) {
            loadingDialog = new AdLoadingDialog(getContext());
            loadingDialog.setDialogTouchUnCancelable();
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

        Subscription subscription = uploadFightLevel("guess_song_name", mFight)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PassLevelResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bindError("网络失败，请稍候重试~");
                    }

                    @Override
                    public void onNext(BaseResponse<PassLevelResult> response) {
                        // Only a 2000 result code with an ok result counts as a pass; anything
                        // else shows a server error and closes the loading dialog.
                        if (response != null && response.resultCode == 2000 && response.result.isOk) {
                            PassLevelResult result = response.result;

                            // Must be stored before getChallengeInfo(false), whose success dialog
                            // reads mRewardResult.cups.
                            mRewardResult = response.result;
                            RewardCupManager.getInstance().updateInfo(result.curCups, result.totalCups, result.cups, result.canGetChips);

                            // Fetches the next level; its onCompleted dismisses the loading dialog
                            // shown above.
                            getChallengeInfo(false);

                            Map<String, Object> map = new HashMap<>();
                            map.put("event", "fight_get_cup");
                            map.put("level", mFight);
                            map.put("cup", result.cups);
                            StatRecorder.record("path_guess_song", map);
                        } else {
                            bindError("服务器错误，请稍候重试~");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 接关接口
     */
    public Observable<BaseResponse<PassLevelResult>> uploadFightLevel(String gameType, int fight) {
        // Request time in seconds, not milliseconds.
        long nowTime = System.currentTimeMillis() / 1000;

        // The check value is the first 10 characters of the MD5 of "gameType_fight"; for this
        // screen at level 3 the input string is "guess_song_name_3".
        String sMD5Str = MD5Util.getMD5(gameType + "_" + fight);
        String sFight = sMD5Str.substring(0, 10);

        Map<String, Object> params = new HashMap<>();
        params.put("s_fight", sFight);
        params.put("game_type", gameType);
        params.put("fight", String.valueOf(fight));

        return NetHandler.createService(GameCenterService.class)
                .uploadFight(getToken(), nowTime, "v3", params);
    }

    @Override
    public void onBackPressed() {
        // Overridden so the system back key never leaves; only the back button in onClick finishes
        // the screen.
        ToastUtil.showMessageInCenter(getContext(), "点击左上角返回游戏大厅，放弃本次挑战。");
    }

    private void sing(String songName) {
        // Searches page 1 for the song name, takes the first hit's URL as the song to loop and
        // stores it in mMusicUrl; an empty result list leaves the previous URL and playback
        // untouched.
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .searchRingList(getToken(), 1, songName, new HashMap<>())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShowRingModel>() {
                    @Override
                    public void call(ShowRingModel showRingModel) {

                        TLog.i("show_list", new Gson().toJson(showRingModel));
                        List<ShowRingModel.ResultBean.DataBean> dataList = showRingModel.getResult().getData();
                        if (dataList.size() != 0) {
                            ShowRingModel.ResultBean.DataBean data = dataList.get(0);
                            mMusicUrl = data.getUrl();

                            playOnce(mMusicUrl);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The failure toast is chosen by whether a network is currently available.
                        if (NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.showMessageInCenter(GuessSongNameActivity.this, "搜索失败，请稍候再试试");
                        } else {
                            ToastUtil.showMessageInCenter(GuessSongNameActivity.this, "断网了，请连接网络后再试试吧");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void playOnce(String url) {
        if (TextUtils.isEmpty(url))
            return;

        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise, so the player is always driven from the main thread.
        runOnUiThread(new PlayTask(url));
    }

    private void pausePlayer() {
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.pausePlayer();
        }
    }

    private void resumePlayer() {
        if (mAudioPlayerManager != null && !mAudioPlayerManager.isPlaying()) {
            mAudioPlayerManager.resumePlay();
        }
    }

    @Override
    public void onClick(View v) {
        // Drops repeated taps that come too quickly, so one tap cannot finish the screen or open a
        // dialog twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.back) {
            Map<String, Object> map = new HashMap<>();
            map.put("event", "back_button_click");
            map.put("level", mFight);
            StatRecorder.record("path_guess_song", map);

            finish();
        } else if (id == R.id.cup_progress) {
            // 跳转荣耀之路
            mPauseTag = PAUSE_TAG_HONOR;

            IdiomRewardCupInfo rewardCupInfo = RewardCupManager.getInstance().getRewardCupInfo();

            Map<String, Object> map = new HashMap<>();
            map.put("event", "cups_progress_click");
            map.put("cups", rewardCupInfo.getCurrentCup());
            map.put("status", rewardCupInfo.isHasDebrisToGet() ? 1 : 0);
            StatRecorder.record("path_guess_song", map);

            HonorJourneyActivity.start(getContext(), "guess_song");
        } else if (id == R.id.setting) {
            StatRecorder.recordEvent("path_guess_song", "guess_setting_click");
            SettingDialogFragment settingDialogFragment = SettingDialogFragment.newInstance(null);
            // Allowing state loss avoids an exception when the commit happens after state was
            // saved, at the cost of the dialog not being restored.
            getSupportFragmentManager().beginTransaction().add(settingDialogFragment, "setting_dialog").commitAllowingStateLoss();
        }
    }

    /**
     * isFirstFetch chooses which dialog follows a good response: the begin dialog on the first
     * load, the level success dialog after a pass.
     */
    private void getChallengeInfo(final boolean isFirstFetch) {
        Subscription subscription = NetHandler.createService(GameCenterService.class).getChallengeInfo(getToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ChallengeBean>>() {
                    @Override
                    public void onCompleted() {
                        // Closes the loading dialog opened by onAnswerRight once the next level
                        // has arrived.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In debug builds a failed fetch binds mock data instead of showing an
                        // error, so the screen can be tried offline.
                        if (BaseUtil.isDebugMode()) {
                            ChallengeBean data = ChallengeBean.mock();
                            bindData(data);
                        } else {
                            bindError("网络失败，请稍候重试～");
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<ChallengeBean> response) {
                        // A full challenge needs code 2000, a result and its answer map; a good
                        // code without them falls to the last branch below.
                        if (response != null && response.resultCode == 2000 && response.result != null && response.result.answer != null) {
                            mData = response.result;

                            if (isFirstFetch) {
                                ChallengeBeginDialogFragment beginDialogFragment = ChallengeBeginDialogFragment.newInstance(mBeginDialogListener);
                                getSupportFragmentManager().beginTransaction().add(beginDialogFragment, "begin").commitAllowingStateLoss();
                            } else {
                                // Reached only through onAnswerRight, which sets mRewardResult
                                // first, so the cup count is available here.
                                ChallengeSucDialogFragment sucDialogFragment = ChallengeSucDialogFragment.newInstance(mSucDialogListener, false, mRewardResult.cups);
                                getSupportFragmentManager().beginTransaction().add(sucDialogFragment, "begin").commitAllowingStateLoss();
                            }

                        } else if (response == null || response.resultCode != 2000) {
                            bindError("服务器错误，请稍候重试~");
                        } else {
                            // A good response without a challenge is handled as the end of the
                            // game: a flag is stored in preferences and the success dialog gets
                            // true instead of false, with a cup count of 0 if nothing was won in
                            // this session.
                            PrefUtil.setKey("KEY_COMPLETE_GUESS_SONG", true);
                            ChallengeSucDialogFragment sucDialogFragment = ChallengeSucDialogFragment.newInstance(mSucDialogListener, true, mRewardResult == null ? 0 : mRewardResult.cups);
                            getSupportFragmentManager().beginTransaction().add(sucDialogFragment, "begin").commitAllowingStateLoss();

                            Map<String, Object> map = new HashMap<>();
                            map.put("event", "finish_dialog_show");
                            map.put("level", mFight);
                            StatRecorder.record("path_guess_song", map);
                        }

                        // Refreshes the cup view after every response that reaches onNext; the
                        // data comes from RewardCupManager, which onAnswerRight updated before
                        // this fetch.
                        bindCupInfo(mRewardResult);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Reads the shared RewardCupManager state rather than the passed result, passing the current
     * cup count for both of the first two values.
     */
    private void bindCupInfo(PassLevelResult result) {
        IdiomRewardCupInfo rewardCupInfo = RewardCupManager.getInstance().getRewardCupInfo();

        mCupProgressView.bind(rewardCupInfo.getCurrentCup(), rewardCupInfo.getCurrentCup(), rewardCupInfo.getLevelUpCup(), rewardCupInfo.isHasDebrisToGet());
    }

    private void bindError(String toastMsg) {
        ToastUtil.showMessageInCenter(getContext(), toastMsg);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Options are read from answer keys "1" to "4", and trueAnswer is parsed as the option number,
     * so a non-numeric value throws NumberFormatException; for fight 3 the label reads "第3关".
     */
    private void bindData(ChallengeBean data) {
        Map<Integer, String> optionsMap = new HashMap<>();
        optionsMap.put(1, data.answer.get("1"));
        optionsMap.put(2, data.answer.get("2"));
        optionsMap.put(3, data.answer.get("3"));
        optionsMap.put(4, data.answer.get("4"));
        mGuessModuleView.updateData(new GuessModuleView.OptionsData(data.question, optionsMap, Integer.parseInt(data.trueAnswer)));

        // Starts the song search for this level; the song begins once the search returns.
        sing(data.songName);

        // Updated here so the next uploadFightLevel and stat events carry this level.
        mFight = data.fight;
        mLevelTv.setText(String.format("第%s关", mFight));
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The player is released whenever the screen is hidden; onResume starts the song again
        // from mMusicUrl.
        mAudioPlayerManager.releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
    }

    private String getToken() {
        return AccountUtil.getAuthToken();
    }

    final Context getContext() {
        return this;
    }

    /**
     * Starts the given URL on the shared player, releasing any previous playback first so only one
     * song sounds at a time.
     */
    class PlayTask implements Runnable {

        String url;

        PlayTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The completion callback calls playOnce with the same URL, so the song loops until
            // the player is released or a new URL is played.
            mAudioPlayerManager.releasePlayer();
            // 利用OnAudioFocusPlayerManager支持AudioFocus的特性
            mAudioPlayerManager.startPlay(url, mediaPlayer -> {
                // onMediaPlayerReady
                Log.d(TAG, "ready");
            }, (mp -> {
                // setOnCompletionListener
                playOnce(url);
            }), null, null);
        }
    }

}
