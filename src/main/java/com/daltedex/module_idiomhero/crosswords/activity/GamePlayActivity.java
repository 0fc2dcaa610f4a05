/*
 * Runs the play screen for one level of an idiom crossword puzzle. initView reads the level from
 * the launching intent and wires up the views, and a GamePlayManager is then built for that level
 * to fill the board and answer grid. The manager reports back through two listeners: one for pass
 * or fail, which opens the result dialogs, and one for guide hiding and combo changes. A
 * reference-counted pause counter is shared by every dialog and lifecycle hook, so the countdown
 * runs only when nothing has paused it. Timer ticks come back as Handler messages, and most user
 * actions also send a stat record.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.CustomClickListener;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.IdiomRewardCupInfo;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.GamePlayEventListener;
import com.daltedex.module_idiomhero.crosswords.GamePlayListener;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.TargetDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.done.LevelFailDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.done.LevelPassDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.setting.SettingDialog;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.livedata.ChangeSkinEvent;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.crosswords.view.TimeProgressbar;
import com.daltedex.module_idiomhero.crosswords.view.rewardcup.RewardCupProgressView;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.UsageUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GamePlayActivity extends FullScreenBaseAppCompatActivity {
    public static final String EXTRA_LEVEL = "EXTRA_LEVEL";
    private static final String TAG = "GamePlay";
    /**
     * Level shown on this screen, read from EXTRA_LEVEL in initView with a default of 1; it is
     * read again when a new intent arrives.
     */
    int mLevel;
    /**
     * Owns the puzzle state and the countdown for mLevel; it is replaced on each new intent and
     * set to null in onDestroy, which is why most uses check for null.
     */
    GamePlayManager mGameManager;
    private TimeProgressbar mProgressBar;
    private ValueAnimator mProgressBarAnimator;
    private ImageView mBackBtn;
    private ImageView mGuideBtn;
    private TextView mGuideMessage;
    private ImageView mTipsIcon;
    private StrokeGradientColorFontTextView mTimerTextView;
    RelativeLayout mHintProp;
    private GradientTextView mHintCount;
    private ImageView mHintIconIv;
    private ImageView mSettingIv;
    private RelativeLayout mXuanZiBlock;
    private FrameLayout mTianZiBlock;
    private GridView mAnswerGrid;
    private WordMapGridLayout mGameLand;
    private Dialog mTargetDialog;
    private RewardCupProgressView mCupProgressView;
    private ImageView mSkinIv;
    private LottieAnimationView mUnlockSkin;
    private LottieAnimationView mSkinIconLottie;
    /**
     * Main-looper handler that gets the manager's timer ticks as what == 1 messages, each carrying
     * the remaining time as a Long.
     */
    private Handler mTimerHandler;
    private ConstraintLayout mCombCl;
    private ImageView mCombCountIv;
    private ImageView mCombIdiomIv;
    /**
     * Whether GamePlayManager.initData accepted mLevel; the board, the answer grid and the play
     * listener are wired only when it did.
     */
    private boolean initSuccess;
    private int mRewardCount;
    /**
     * Count of open pause reasons, starting at 1 so the first onResume brings it to 0 and starts
     * the timer. Each pauseTimer adds one and each resumeTimer removes one, so the timer runs only
     * at 0 or below; every pause must be matched by exactly one resume.
     */
    private int mPauseCount = 1;
    /**
     * Set when the cup progress view is tapped and read and cleared in onResume, so the next
     * game_show stat can tell where the user came back from.
     */
    boolean mIsJumpingHonorPathPage = false;
    /**
     * Six idiom banners for combos, picked in updateCombo by combo range rather than one per
     * combo.
     */
    private int[] mComboIdiom = {R.drawable.idiom_combo_lj,
            R.drawable.idiom_combo_ygzq,
            R.drawable.idiom_combo_srpz,
            R.drawable.idiom_combo_mylz,
            R.drawable.idiom_combo_xyls,
            R.drawable.idiom_combo_hcll};
    /**
     * Sixteen count images where index combo - 1 shows the combo number, so combos from 1 to 16
     * have an image.
     */
    private int[] mComboCount = {R.drawable.idiom_combo_1,
            R.drawable.idiom_combo_2,
            R.drawable.idiom_combo_3,
            R.drawable.idiom_combo_4,
            R.drawable.idiom_combo_5,
            R.drawable.idiom_combo_6,
            R.drawable.idiom_combo_7,
            R.drawable.idiom_combo_8,
            R.drawable.idiom_combo_9,
            R.drawable.idiom_combo_10,
            R.drawable.idiom_combo_11,
            R.drawable.idiom_combo_12,
            R.drawable.idiom_combo_13,
            R.drawable.idiom_combo_14,
            R.drawable.idiom_combo_15,
            R.drawable.idiom_combo_16,
    };
    /**
     * Gets the level result from GamePlayManager and turns it into a pass or fail dialog plus a
     * finish_dialog_show stat.
     */
    private GamePlayEventListener mGamePlayEventListener = new GamePlayEventListener() {
        @Override
        public void onGamePassed() {
            // The dialog is shown and the timer paused only while the activity is alive; the stat
            // below is recorded either way.
            if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                showPassDialog();
                pauseTimer();
            }
            // The stat sends time -1 when the manager is gone, so a missing time value stays apart
            // from a real zero.
            Map<String, Object> param = new HashMap<>();
            param.put("event", "finish_dialog_show");
            param.put("level", mLevel);
            if (mGameManager != null) {
                param.put("time", mGameManager.getTimeUsed());
            } else {
                param.put("time", -1);
            }
            param.put("isSuccess", 1);
            StatRecorder.record("path_idiomhero_game", param);
            TLog.i(TAG, "onGamePassed called." + mLevel);
        }

        @Override
        public void onGameFailed() {
            TLog.i(TAG, "onGameFailed called." + mLevel);

            // Unlike the pass path, the fail dialog is built before the alive check, and the check
            // only gates show() and the timer pause.
            LevelFailDialog dialog = new LevelFailDialog(GamePlayActivity.this);

            // Both buttons leave this level: onNext clears the board, opens the next level and
            // undoes the pause made when the dialog appeared, and onHome closes the screen.
            dialog.setOnClickListener(new LevelFailDialog.OnRetryClickListener() {
                @Override
                public void onNext() {
                    Map<String, Object> param = new HashMap<>();
                    param.put("event", "finish_dialog_btn_click");
                    param.put("isSuccess", 0);
                    param.put("level", mLevel);
                    StatRecorder.record("path_idiomhero_game", param);
                    if (mGameLand != null) {
                        // Takes the old board's cell views out of mGameLand before moving to the
                        // next level.
                        mGameLand.removeAllViews();
                    }
                    IntentUtils.gotoPlayWithNoAd(GamePlayActivity.this, GamePlayManager.getNextLevel());
                    resumeTimer();
                }

                @Override
                public void onHome() {
                    finish();

                }
            });
            if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                dialog.show();
                pauseTimer();
            }
            Map<String, Object> param = new HashMap<>();
            param.put("event", "finish_dialog_show");
            param.put("level", mLevel);
            if (mGameManager != null) {
                param.put("time", mGameManager.getTimeUsed());
            } else {
                param.put("time", -1);
            }
            param.put("isSuccess", 0);
            StatRecorder.record("path_idiomhero_game", param);
        }
    };

    /**
     * Shows the pass dialog. onNext first undoes the pause that onGamePassed added, then sends a
     * click stat, clears the board and opens GamePlayManager.getNextLevel(). onHome finishes the
     * activity.
     */
    private void showPassDialog() {
        LevelPassDialog dialog = new LevelPassDialog(GamePlayActivity.this);
        dialog.setOnClickListener(new LevelPassDialog.OnRetryClickListener() {
            @Override
            public void onNext() {
                resumeTimer();
                Map<String, Object> param = new HashMap<>();
                param.put("event", "finish_dialog_btn_click");
                param.put("isSuccess", 1);
                param.put("level", mLevel);
                StatRecorder.record("path_idiomhero_game", param);
                if (mGameLand != null) {
                    mGameLand.removeAllViews();
                }
                IntentUtils.gotoPlayWithNoAd(GamePlayActivity.this, GamePlayManager.getNextLevel());
            }

            @Override
            public void onHome() {
                finish();
            }
        });
        // Shown only while the activity is alive; the timer pause for this dialog is done by the
        // caller, onGamePassed.
        if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
            dialog.show();
        }
    }

    /**
     * Builds the screen and the level, then opens the target dialog at once. Pause counter trace:
     * it starts at 1, showing the target dialog makes it 2, and the onResume that follows brings
     * it to 1. The countdown therefore starts only when that dialog is dismissed and the count
     * reaches 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.e("devuser", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_play);
        // initView must run before the manager is built, because it sets mLevel and the mGameLand
        // and mAnswerGrid fields that the manager fills.
        initView();

        mGameManager = new GamePlayManager(this, mGamePlayEventListener);
        // A false result leaves the board, the answer grid and the play listener unwired, but the
        // code below still runs for that level.
        initSuccess = mGameManager.initData(mLevel);
        if (initSuccess) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }
        SoundManager.getSoundManager().playEnterGame();
        //到达游戏内容页面
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_game_page", 1);

        // Guarded so that a second register call for the same subscriber is not made.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Made after the manager is built and before any resumeTimer call, because pauseTimer and
        // resumeTimer do nothing while this handler is null.
        mTimerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // msg.obj must be a Long here, since it is cast and unboxed to long without a
                    // type check.
                    long remain = (long) msg.obj;
                    if (ContextUtil.activityIsAlive(GamePlayActivity.this) && mTimerTextView != null) {
                        mTimerTextView.setText(DateUtil.getTimerTextForGame(remain));
                    }
                }
                super.handleMessage(msg);
            }
        };

        // 显示本关目标弹框
        if (mGameManager != null && TitleManager.getInstance().getPromotionLevelArr() != null) {
            // The target dialog is opened only if TitleManager has a promotion-level map; the
            // fourth constructor argument tells whether mLevel is a key in that map.
            HashMap<Integer, Boolean> promotionLevelArr = TitleManager.getInstance().getPromotionLevelArr();
            mTargetDialog = new TargetDialog(GamePlayActivity.this, mGameManager.getPassLimit(), true, promotionLevelArr.containsKey(mLevel), mLevel);
            if (ContextUtil.activityIsAlive(GamePlayActivity.this) && mTargetDialog != null) {
                // The pause comes before show(), so the timer is stopped before the dialog can be
                // seen, and the dismiss listener undoes this one pause.
                pauseTimer();
                mTargetDialog.show();
                mTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resumeTimer();
                    }
                });
            }
        }
        BenefitHelper.setBackFromLevel(true);
        // Fills the timer text with the remaining time once, before any tick arrives, so the
        // display does not stay at 0.
        refreshTimerInfoHandy();
        // The observer is tied to this activity's lifecycle, and each change signal on
        // msg_reward_cup_info_changed rebinds the cup progress view from RewardCupManager.
        LiveEventBus.get()
                .with("msg_reward_cup_info_changed", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        refreshRewardCupInfo();
                    }
                });
    }

    /**
     * Reads the remaining time straight from the manager and shows it, for moments when no tick
     * message is on its way, such as at setup or while paused.
     */
    private void refreshTimerInfoHandy() {
        long remain = mGameManager.getTimeLimitRemaining();
        if (ContextUtil.activityIsAlive(GamePlayActivity.this) && mTimerTextView != null) {
            mTimerTextView.setText(DateUtil.getTimerTextForGame(remain));
        }
    }

    /**
     * Each resume removes the pause added by the previous onPause (or the starting pause of 1),
     * restarts the page music, refreshes the cup progress and records a page-show stat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeTimer();
        SoundManager.getSoundManager().playDonePageBgm();
        refreshRewardCupInfo();

        Map<String, Object> param = new HashMap<>();
        param.put("event", "idiomhero_game_show");
        // Reports "glory_road" after the cup progress view was tapped, since only that tap sets
        // the flag to true. It is cleared here, so later resumes report "other" again.
        param.put("source", mIsJumpingHonorPathPage ? "glory_road" : "other");
        mIsJumpingHonorPathPage = false;
        StatRecorder.record("path_idiomhero_game", param);
    }

    /**
     * Adds a pause reason, so leaving the screen stops the countdown until onResume removes it
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseTimer();
    }

    /**
     * Removes one pause reason. Only when no reason remains does it ask the manager to restart its
     * timer with mTimerHandler, which then gets the tick messages.
     */
    private void resumeTimer() {
        mPauseCount--;
        TLog.d(TAG, "resumeTimer as " + mPauseCount);
        // Example: with a dialog open the count is 1, so one resume brings it to 0 and the timer
        // starts; with two dialogs open it is 2, and the first resume only brings it to 1.
        if (mPauseCount <= 0) {
            if (mTimerHandler != null && null != mGameManager) {
                mGameManager.startGameTimer(mTimerHandler);
            }
        }
    }

    /**
     * Adds one pause reason, stops the manager's timer and removes any tick message still queued.
     */
    private void pauseTimer() {
        mPauseCount++;
        TLog.d(TAG, "pauseTimer as " + mPauseCount);
        if (mPauseCount > 0) {
            if (null != mTimerHandler && null != mGameManager) {
                mGameManager.pauseTimer();
                // Taking out queued what == 1 messages keeps a tick posted before the pause from
                // changing the display after it.
                mTimerHandler.removeMessages(1);
            }
        }
    }

    /**
     * Reuses this activity for a new level: it stores the new intent, reads the level again in
     * initView, builds a new manager and reopens the target dialog. EventBus registration, the
     * timer handler and the cup observer are kept from onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before initView, because initView reads mLevel from getIntent() and would
        // otherwise get the old level.
        this.setIntent(intent);
        initView();
        mGameManager = new GamePlayManager(this, mGamePlayEventListener);
        initSuccess = mGameManager.initData(mLevel);
        if (initSuccess) {
            mGameManager.initGameLand(mGameLand);
            mGameManager.initAnswerGrid(mAnswerGrid);
            mGameManager.setGamePlayListener(gamePlayListener);
        }

        SoundManager.getSoundManager().playEnterGame();
        //到达游戏内容页面
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_show_game_page", 1);
        if (mGameManager != null && TitleManager.getInstance().getPromotionLevelArr() != null) {
            HashMap<Integer, Boolean> promotionLevelArr = TitleManager.getInstance().getPromotionLevelArr();
            mTargetDialog = new TargetDialog(GamePlayActivity.this, mGameManager.getPassLimit(), true, promotionLevelArr.containsKey(mLevel), mLevel);
            if (ContextUtil.activityIsAlive(GamePlayActivity.this) && mTargetDialog != null) {
                // In this path show() runs before pauseTimer, the other way round from onCreate;
                // the count still goes up once and the dismiss listener brings it back down.
                mTargetDialog.show();
                pauseTimer();
                mTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resumeTimer();
                    }
                });
            }
            // Runs whenever the promotion map exists, even if the dialog was not shown, so the
            // timer text shows the new manager's remaining time.
            refreshTimerInfoHandy();
        }
    }

    /**
     * Finds and sets up every view and click handler, reading mLevel first; it is called from
     * onCreate and again from onNewIntent, so the listeners are set again each time.
     */
    private void initView() {
        mLevel = getIntent().getIntExtra(EXTRA_LEVEL, 1);
        // Playing any level above 5 saves the key_skin_unlock preference as true; it is never set
        // back to false here.
        if (mLevel > 5) {
            PrefUtil.setKey("key_skin_unlock", true);
        }
        mGameLand = findViewById(R.id.game_land);
        mAnswerGrid = findViewById(R.id.answer_grid);
        mBackBtn = findViewById(R.id.back_btn);
        mGuideBtn = findViewById(R.id.guide_button);
        mTimerTextView = findViewById(R.id.level_name);
        mHintProp = findViewById(R.id.hint_prop);
        mHintIconIv = findViewById(R.id.tips_icon_iv);
        mHintCount = findViewById(R.id.hint_count);
        // Starts the timer text at zero until the manager's remaining time is drawn.
        mTimerTextView.setText(DateUtil.getTimerTextForGame(0));
        mTimerTextView.setFontTextColor(getResources().getColor(R.color.idiom_level_name_start), getResources().getColor(R.color.idiom_level_name_end));
        mTimerTextView.setBorderColor(R.color.idiom_level_name_border);
        mTimerTextView.setVisibility(View.VISIBLE);
        // The back arrow is the only exit this screen gives from a running level, since
        // onBackPressed only shows a toast; it records time used if a manager exists, then
        // finishes.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_home_atchallenge", 1);

                Map<String, Object> param = new HashMap<>();
                param.put("event", "back_button_click");
                param.put("level", mLevel);
                if (mGameManager != null) {
                    param.put("time", mGameManager.getTimeUsed());
                }
                StatRecorder.record("path_idiomhero_game", param);
                finish();
            }
        });
        mGuideMessage = findViewById(R.id.guide_message);
        // 高亮提示文字
        SpannableString guideMessage;
        // The guide text depends on which easy-level set IdiomHeroEntry reports, so it names the
        // character the player should tap first.
        if (IdiomHeroEntry.useNew100EasyLevel()) {
            guideMessage = new SpannableString("点击\"消\"字，补充成语");
        } else {
            guideMessage = new SpannableString("点击\"到\"字，补充成语");
        }
        // The span covers index 3 up to 4, the single character inside the quotes, for example 消
        // in 点击"消"字, and colours it blue.
        guideMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#507DAF")), 3, 4,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mGuideMessage.setText(guideMessage);

        // Opens the target dialog again as a reminder, with false for both flags; the pause is
        // taken before show() and undone on dismiss.
        mGuideBtn.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                if (mGameManager != null) {
                    pauseTimer();
                    mTargetDialog = new TargetDialog(GamePlayActivity.this, mGameManager.getPassLimit(), false, false, mLevel);
                    if (ContextUtil.activityIsAlive(GamePlayActivity.this) && mTargetDialog != null) {
                        mTargetDialog.show();
                        mTargetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                resumeTimer();
                            }
                        });
                    }
                }
            }
        });

        // 引导语
        showOrHideGuide();
        renderHintProp();
        // Using a hint takes prop id 1 from storage, fills one answer through the manager and
        // redraws the count. When storage is empty it shows a not-enough-props toast.
        mHintProp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is turned off for 800 ms after each tap, so quick repeat taps cannot
                // use several props at once.
                mHintProp.setEnabled(false);
                SoundManager.getSoundManager().playClickEnter();
                // 防止连续点击
                mHintProp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHintProp.setEnabled(true);
                    }
                }, 800);
                // Storage is checked before use. When the manager is null, neither the answer fill
                // nor the prop use happens, but the prop_click stat has already been sent.
                if (GamePropsCountHelper.getInstance().getPropStorage(1) > 0) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("event", "prop_click");
                    param.put("level", mLevel);
                    param.put("round", UsageUtil.getLevelTryTimes(mLevel));
                    StatRecorder.record("path_idiomhero_game", param);
                    if (mGameManager != null) {
                        mGameManager.fillAnswer();
                        // The prop is taken only after fillAnswer has been called, and
                        // renderHintProp then shows the new count and stops the shake animation if
                        // the count reached zero.
                        GamePropsCountHelper.getInstance().useOneProp(1);
                        renderHintProp();
                        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_hint_prop_use", 1);
                    }
                } else {
                    ToastUtil.showMessage(GamePlayActivity.this, "道具不足");
                    StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_hint_prop_ad", 1);
                }
            }
        });
        mCombCl = findViewById(R.id.combo_container);
        mCombIdiomIv = findViewById(R.id.combo_idiom);
        mCombCountIv = findViewById(R.id.combo_count);
        mProgressBar = findViewById(R.id.combo_progress);
        // The combo banner, count and progress bar start hidden until updateCombo gets a combo
        // above zero.
        mCombCl.setVisibility(View.GONE);
        mCombCountIv.setVisibility(View.GONE);

        mTianZiBlock = findViewById(R.id.tianzi_block);
        mXuanZiBlock = findViewById(R.id.xuanzi_block);
        mTipsIcon = findViewById(R.id.tips_icon);
        mSkinIv = findViewById(R.id.skin_icon);
        mUnlockSkin = findViewById(R.id.skin_lock);
        mSkinIconLottie = findViewById(R.id.skin_icon_lottie);
        // The guide button and the three skin views are hidden on this screen, but the guide
        // button still has its click handler.
        mGuideBtn.setVisibility(View.GONE);
        mSkinIv.setVisibility(View.GONE);
        mSkinIconLottie.setVisibility(View.GONE);
        mUnlockSkin.setVisibility(View.GONE);
        mTipsIcon.setImageResource(R.drawable.idiom_tips_2);
        mHintIconIv.setVisibility(View.VISIBLE);
        // Starts the hint icon's shake, which starts only when at least one hint prop is stored.
        startHintAnimation();

        mSettingIv = findViewById(R.id.setting_icon);
        mSettingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_idiomhero_game", "set_button_click");
                displaySettingDialog();
            }
        });

        // Tapping the cup progress sends the current cup and whether there is debris to collect,
        // hands the tap to IdiomHeroEntry and marks the flag that onResume reads.
        mCupProgressView = findViewById(R.id.cup_progress);
        mCupProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdiomRewardCupInfo rewardCupInfo = RewardCupManager.getInstance().getRewardCupInfo();
                Map<String, Object> param = new HashMap<>();
                param.put("event", "cups_progress_click");
                param.put("cups", rewardCupInfo.getCurrentCup());
                param.put("status", rewardCupInfo.isHasDebrisToGet() ? 1 : 0);
                StatRecorder.record("path_idiomhero_game", param);
                IdiomHeroEntry.onCupClick();
                mIsJumpingHonorPathPage = true;
            }
        });

        StatRecorder.recordEvent("path_idiomhero_game", "idiomhero_game_show_pv");
        // Marks this level as played each time the views are built, including on a new intent.
        UsageUtil.markLevelPlay(mLevel);
    }

    /**
     * Binds the current cup as both the first and second argument, with the level-up cup as the
     * target and the debris flag for the badge.
     */
    private void refreshRewardCupInfo() {
        IdiomRewardCupInfo rewardCupInfo = RewardCupManager.getInstance().getRewardCupInfo();
        mCupProgressView.bind(rewardCupInfo.getCurrentCup(), rewardCupInfo.getCurrentCup(), rewardCupInfo.getLevelUpCup(),
                rewardCupInfo.isHasDebrisToGet());
    }


    /**
     * Gets in-play updates from the manager: the first correct action hides the guide text, and
     * each combo change redraws the combo banner.
     */
    private GamePlayListener gamePlayListener = new GamePlayListener() {
        @Override
        public void hideGuide() {
            if (mGuideMessage != null) {
                mGuideMessage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onComboUpdate(int combo) {
            updateCombo(combo);
        }
    };

    /**
     * Redraws the combo display for a new combo value. Zero hides it; any other value shows the
     * banner and count and picks their images.
     */
    private void updateCombo(int combo) {
        // Listeners are removed before cancel, because cancel also fires onAnimationEnd, and the
        // old listener would then call clearCombo and wipe the combo that just changed.
        if (mProgressBarAnimator != null) {
            mProgressBarAnimator.removeAllUpdateListeners();
            mProgressBarAnimator.removeAllListeners();
            mProgressBarAnimator.cancel();
        }
        if (combo == 0) {
            mCombCl.setVisibility(View.GONE);
            mCombCountIv.setVisibility(View.GONE);
        } else {
            mCombCl.setVisibility(View.VISIBLE);
            mCombCountIv.setVisibility(View.VISIBLE);
            // The progress bar is set back to zero each time the combo rises, so the countdown bar
            // starts from empty.
            mProgressBar.setProgress(0);
            AnimationUtil.startScaleForCombo(mCombCountIv);
            // Above level 10 each combo has a 5-second window. The bar animates from 0 to 100 over
            // 5000 ms, and when it ends untouched the manager clears the combo, which calls back
            // here with 0. At level 10 and below the bar is hidden and the combo has no time
            // limit.
            if (mLevel > 10) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBarAnimator = ValueAnimator.ofInt(0, 100);
                mProgressBarAnimator.setDuration(5000);
                mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int count = (int) animation.getAnimatedValue();
                        if (mProgressBar != null) {
                            mProgressBar.setProgress(count);
                        }
                    }
                });
                mProgressBarAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs only when the animation ends by itself, because updateCombo removes
                        // this listener before cancelling it.
                        if (mGameManager != null) {
                            mGameManager.clearCombo();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mProgressBarAnimator.start();
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            // The banner moves up by range: 1–2 use idiom 0, 3–4 use 1, 5–7 use 2, 8–10 use 3,
            // 11–12 use 4 and 13–16 use 5. The count image is always index combo - 1. For example,
            // combo 9 shows banner 3 and count image 8. A combo above 16 matches no case, so both
            // images stay as they were.
            switch (combo) {
                case 1:
                    mCombIdiomIv.setImageResource(mComboIdiom[0]);
                    mCombCountIv.setImageResource(mComboCount[0]);
                    break;
                case 2:
                    mCombIdiomIv.setImageResource(mComboIdiom[0]);
                    mCombCountIv.setImageResource(mComboCount[1]);
                    break;
                case 3:
                    mCombIdiomIv.setImageResource(mComboIdiom[1]);
                    mCombCountIv.setImageResource(mComboCount[2]);
                    break;
                case 4:
                    mCombIdiomIv.setImageResource(mComboIdiom[1]);
                    mCombCountIv.setImageResource(mComboCount[3]);
                    break;
                case 5:
                    mCombIdiomIv.setImageResource(mComboIdiom[2]);
                    mCombCountIv.setImageResource(mComboCount[4]);
                    break;
                case 6:
                    mCombIdiomIv.setImageResource(mComboIdiom[2]);
                    mCombCountIv.setImageResource(mComboCount[5]);
                    break;
                case 7:
                    mCombIdiomIv.setImageResource(mComboIdiom[2]);
                    mCombCountIv.setImageResource(mComboCount[6]);
                    break;
                case 8:
                    mCombIdiomIv.setImageResource(mComboIdiom[3]);
                    mCombCountIv.setImageResource(mComboCount[7]);
                    break;
                case 9:
                    mCombIdiomIv.setImageResource(mComboIdiom[3]);
                    mCombCountIv.setImageResource(mComboCount[8]);
                    break;
                case 10:
                    mCombIdiomIv.setImageResource(mComboIdiom[3]);
                    mCombCountIv.setImageResource(mComboCount[9]);
                    break;
                case 11:
                    mCombIdiomIv.setImageResource(mComboIdiom[4]);
                    mCombCountIv.setImageResource(mComboCount[10]);
                    break;
                case 12:
                    mCombIdiomIv.setImageResource(mComboIdiom[4]);
                    mCombCountIv.setImageResource(mComboCount[11]);
                    break;
                case 13:
                    mCombIdiomIv.setImageResource(mComboIdiom[5]);
                    mCombCountIv.setImageResource(mComboCount[12]);
                    break;
                case 14:
                    mCombIdiomIv.setImageResource(mComboIdiom[5]);
                    mCombCountIv.setImageResource(mComboCount[13]);
                    break;
                case 15:
                    mCombIdiomIv.setImageResource(mComboIdiom[5]);
                    mCombCountIv.setImageResource(mComboCount[14]);
                    break;
                case 16:
                    mCombIdiomIv.setImageResource(mComboIdiom[5]);
                    mCombCountIv.setImageResource(mComboCount[15]);
                    break;
            }
        }
    }

    /**
     * 首次游戏显示提示语和默认隐藏提示道具
     * 非首次游戏反之
     */
    private void showOrHideGuide() {
        // Only level 1 can show the guide text, and only while KEY_SHOW_GUIDE_MSG is true or
        // missing. The guide and the hint prop are never both visible.
        if (mLevel == 1) {
            if (PrefUtil.getKeyBoolean("KEY_SHOW_GUIDE_MSG", true)) {
                mGuideMessage.setVisibility(View.VISIBLE);
                mHintProp.setVisibility(View.GONE);
            } else {
                mGuideMessage.setVisibility(View.GONE);
                mHintProp.setVisibility(View.VISIBLE);
            }
        } else {
            mGuideMessage.setVisibility(View.GONE);
            mHintProp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the hint prop count from storage for prop id 1 and starts or stops the icon shake to
     * match.
     */
    final void renderHintProp() {
        int hintCount = GamePropsCountHelper.getInstance().getPropStorage(1);
        if (mHintCount != null) {
            // Zero or a negative stored count both show "0" and stop the shake.
            if (hintCount <= 0) {
                mHintCount.setText("0");
                stopHitAnimation();
            } else {
                startHintAnimation();
                // The label is capped at 99, so a stored count of 150 shows as 99.
                mHintCount.setText(String.valueOf(Math.min(hintCount, 99)));
            }
        }
    }

    /**
     * Shakes the hint icon in bursts while prop id 1 is in storage, and does nothing when it is
     * empty.
     */
    private void startHintAnimation() {
        if (GamePropsCountHelper.getInstance().getPropStorage(1) > 0) {
            // 没有动画的时候，才创建
            if (mHintIconIv.getAnimation() != null) {
                return;
            }
            // Swings from 6 to -11 degrees around the icon's bottom centre, which is 0.5 of its
            // width and all of its height.
            RotateAnimation rotateAnimation = new RotateAnimation(6f, -11f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            // One run plus 5 repeats in reverse mode gives 6 swings of 100 ms, so each burst takes
            // about 600 ms.
            rotateAnimation.setRepeatCount(5);
            rotateAnimation.setDuration(100);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setAnimationListener(new com.daltedex.dialer.base.ui.AnimationUtil.SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mHintIconIv.clearAnimation();
                    // After each burst the animation is cleared and the next burst is booked 2 s
                    // later; the loop ends when the activity is gone or storage is empty.
                    mHintIconIv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ContextUtil.activityIsAlive(GamePlayActivity.this)) {
                                startHintAnimation();
                            }
                        }
                    }, 2000);
                }
            });
            mHintIconIv.startAnimation(rotateAnimation);
        }
    }

    /**
     * Clearing the animation also makes getAnimation() null again, so a later startHintAnimation
     * can start a new burst.
     */
    private void stopHitAnimation() {
        mHintIconIv.clearAnimation();
    }

    /**
     * Opens the settings dialog and pauses the timer while it is open; its dismiss listener undoes
     * this one pause.
     */
    final void displaySettingDialog() {
        SettingDialog dialog = new SettingDialog(this);
        dialog.show();
        pauseTimer();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeTimer();
            }
        });
    }

    /**
     * The system back action does not call super, so it never leaves the level; it only tells the
     * player to use the top-left button.
     */
    @Override
    public void onBackPressed() {
        ToastUtil.showMessage(this, "点击左上角返回游戏大厅，放弃本次挑战。");
    }

    /**
     * Drops the manager reference and unregisters from EventBus. The LiveEventBus observer is tied
     * to the activity's lifecycle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mGameManager) {
            mGameManager = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeSkinEvent event) {
    }
}
