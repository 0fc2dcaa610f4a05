/*
 * Hosts the home screen and decides what fills its container. After create-time counters and
 * first-launch prefs, a server-time probe either shows the game center (resultCode 2000) or an
 * error page. Retry on the error page re-probes when an auth token exists. Without a token it
 * listens on RxBus for GameListGot and starts activation; the event then triggers a game-list
 * fetch, stores its JSON in prefs and probes again. Every network, timer and bus subscription goes
 * into mCompositeSubscription, which onDestroy clears, while resume/pause record time on screen
 * and a two-step guide overlay reads the stored list.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.fragment.ErrorPageFragment;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.eden.EdenActive;
import com.daltedex.eden.R;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.utils.FragmentUtil;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.smartdialer.AndroidOAdapter;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TPBaseAppCompatActivity;
import com.daltedex.smartdialer.TService;
import com.daltedex.smartdialer.gamecenter.GameCenterFragment;
import com.daltedex.smartdialer.gamecenter.model.GameListGot;
import com.daltedex.smartdialer.model.StartupVerifier;
import com.daltedex.smartdialer.model.net.GameCenterInfo;
import com.daltedex.smartdialer.model.net.GameListInfo;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.NotchUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TPDTabActivity extends TPBaseAppCompatActivity {

    public static final String TAG = "TPDTabActivity";
    /**
     * Pref key holding the epoch millis of the first launch; 0 means it was never written, which
     * onCreate treats as a first launch.
     */
    public static final String FIRST_START_TIME = "tp_app_first_startup_time";
    /**
     * Reset to 0 together with FIRST_START_TIME, only on the first launch.
     */
    private static final String START_TIMES = "tp_app_start_times";

    /**
     * Zero means no back press is pending; onBackPressed sets it and clears it again when the
     * second press sends the task back.
     */
    private long mFirstBackTime;//第一次按返回键的时间

    public int startFromIndex = 0;

    private GameCenterFragment mMainFragment;

    private RelativeLayout mRootView;
    /**
     * Overlays added to mRootView by doGuide and doGuideStep2 and removed by their own buttons.
     */
    private View mGuideView1;
    private View mGuideView2;

    /**
     * Collects every subscription this activity starts; onDestroy clears it and sets it to null.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Non-null once the GameListGot bus listener is registered, and never reset, so later retries
     * skip registration.
     */
    private Subscription mGameListGotSubscription;
    /**
     * Epoch seconds at the last onResume; onPause subtracts it, e.g. resumed at 1000 and paused at
     * 1045 records 45.
     */
    private int mStartSeconds;

    private static final String KEY_HAS_SHOW_GUIDE = "key_home_page_has_show_guide";

    public static void start(Context context) {
        Intent intent = new Intent(context, TPDTabActivity.class);
        // NEW_TASK is always set, so a non-Activity context such as the application context can
        // start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void doCreate() {
        PerformanceMonitor.monitorMemoryUsage("startup", 10000L);
        TLog.i(TAG, "onCreate");

        TLog.d(TAG, "onCreate updateUIOnCreate");

        int start_times = PrefUtil.getKeyInt("tmain_slide_create_time", 0);
        // The counter stops at 4, so start_times <= 1 holds only on the first create: stored 0
        // becomes 1 and the login event with launch=1 is sent, while stored 1 becomes 2 and sends
        // nothing.
        if (start_times <= 3) {
            PrefUtil.setKey("tmain_slide_create_time", ++start_times);
        }
        if (start_times <= 1){
            HashMap<String,Object> map = new HashMap<>();
            map.put("launch",1);
            StatRecorder.recordCustomEvent("event_android_login", map);
        }
        TLog.d(TAG, "onCreate finish");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.changeStatusBarV2(this);
        NotchUtils.fitsNotchScreen(this);
        CustomLogUtil.keyEventLog(this, "onCreate");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.begin");

        // Passing null instead of savedInstanceState keeps the framework from restoring fragments
        // of an earlier instance; the container is filled fresh by the probe below.
        super.onCreate(null);

        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());
        ProcessManager.getInst().onForegroundStartupStarted();

        StatRecorder.record("path_usage_sequence", "usage_id", "000");

        setContentView(R.layout.activity_main);

        // Root layout that the guide overlays are added to and removed from.
        mRootView = findViewById(com.game.matrix_crazygame.R.id.activity_root);

        doCreate();

        // A stored value of 0 marks the first launch, which writes the start time, a zeroed
        // START_TIMES, first_launch=true and the start date; any later launch only sets
        // first_launch to false.
        if (PrefUtil.getKeyLong(TPDTabActivity.FIRST_START_TIME, 0) == 0) {
            PrefUtil.setKey(TPDTabActivity.FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);
            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
        } else {
            PrefUtil.setKey("first_launch", false);
        }

        initToCheckNetwork();

        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.end");
    }

    /**
     * Asks BenefitService for server time on the network executor and handles the reply on the
     * main thread. A non-null reply with resultCode 2000 replaces the container with a new
     * GameCenterFragment; a null reply, any other code or an error shows the error page. It runs
     * from onCreate, from retry with a token, and after getGameList stores a list.
     */
    private void initToCheckNetwork(){
        // Kept in mCompositeSubscription, so a probe answered after onDestroy reaches nothing.
        mCompositeSubscription.add(NetHandler.createService(BenefitService.class)
                .queryServerTime()
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        changeToErrorPage();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if(baseResponse!=null && baseResponse.resultCode == 2000){
                            FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.container, new GameCenterFragment());
                        }else{
                            changeToErrorPage();
                        }
                    }
                }));

    }

    /**
     * Replaces the container with an ErrorPageFragment whose retry path depends on the auth token,
     * so each failed probe leaves the user a way to try again.
     */
    public void changeToErrorPage() {
        ErrorPageFragment errorPageFragment = new ErrorPageFragment();
        errorPageFragment.setRetryListener(new ErrorPageFragment.ErrorPageListener() {
            @Override
            public boolean onSettingClick() {
                return false;
            }

            @Override
            public void onRetryClick() {

                // Taps that ClickUtils.isFastClick flags are dropped, so rapid taps do not start
                // several activations or probes.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // With no auth token, retry goes through StartupVerifier.activate and waits for
                // GameListGot on the bus; with a token it only repeats the probe.
                if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
                    // The listener is registered once, before activation starts, so a GameListGot
                    // that activation produces reaches it once however often retry is tapped.
                    if (mGameListGotSubscription == null) {
                        mGameListGotSubscription = RxBus.getIns().toObservable(GameListGot.class).subscribe(new Action1<GameListGot>() {
                            @Override
                            public void call(GameListGot gameListGot) {
                                TLog.i(TAG, "GameListGot : ");
                                // The event's isMatch is passed through unchanged to the game-list
                                // request.
                                getGameList(gameListGot.isMatch);
                            }
                        });
                        mCompositeSubscription.add(mGameListGotSubscription);
                    }

                    TLog.i(TAG, "onRetryClick : StartupVerifier.activate");
                    // Runs on every token-less retry, while the listener above stays single.
                    StartupVerifier.activate("new");
                } else {

                    initToCheckNetwork();
                }
            }
        });
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.container, errorPageFragment);
    }

    /**
     * Requests the v5 game list with the current token and isMatch on the io scheduler, handling
     * the reply on the main thread. Only a 2000 reply with non-null result and gameList is stored
     * and followed by a new probe; other replies are dropped without retry, and only onError asks
     * again.
     */
    private void getGameList(String isMatch) {
        TLog.i(TAG, "getGameList : " + isMatch);
        Subscription subscription = NetHandler.createService(GameCenterService.class)
                .queryGameList(com.daltedex.smartdialer.retrofit.NetHandler.getToken(),
                        "v5", isMatch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<com.daltedex.smartdialer.retrofit.model.BaseResponse<GameListInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // There is no attempt limit: every error schedules exactly one more
                        // request.
                        TLog.i(TAG, "getGameList onError : " + e.toString());
                        // Asked again a second later, not at once.
                        mCompositeSubscription.add(Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long t) {
                                        getGameList(isMatch);
                                    }
                                }));
                    }

                    @Override
                    public void onNext(com.daltedex.smartdialer.retrofit.model.BaseResponse<GameListInfo> gameListInfoBaseResponse) {
                        if (gameListInfoBaseResponse != null && gameListInfoBaseResponse.resultCode == 2000
                                && gameListInfoBaseResponse.result != null
                                && gameListInfoBaseResponse.result.gameList != null) {
                            // Serializes result, a GameListInfo, rather than the whole response,
                            // because checkPuzzleExist parses the pref back as GameListInfo.
                            String gameListJson = (new Gson()).toJson(gameListInfoBaseResponse.result);
                            TLog.i(TAG, "getGameList onNext : " + gameListJson);
                            PrefUtil.setKey("KEY_GAME_LIST_INFO", gameListJson);

                            // Probing again lets a 2000 server-time reply bring up the game center
                            // now that a list is stored.
                            initToCheckNetwork();
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private Context getContext() {
        // Returns the activity itself, used as the inflation context for the guide layouts.
        return this;
    }

    /**
     * 退出应用
     */
    @Override
    public void onBackPressed() {
        CustomLogUtil.keyEventLog(this, "onBackPressed");

        // A second press within 2000 ms of the first moves the task to the back instead of
        // finishing the activity; presses at t=0 and t=1500 exit, while t=0 and t=2500 only show
        // the toast again and restart the window.
        if (mFirstBackTime != 0 && (System.currentTimeMillis() - mFirstBackTime <= 2000)) {
            // Reset so that the press after returning starts a new two-press sequence.
            mFirstBackTime = 0;
            moveTaskToBack(true);
        } else {
            ToastUtil.showMessage(this, "再按一次退出应用", Toast.LENGTH_SHORT);
            mFirstBackTime = System.currentTimeMillis();
        }
    }

    /**
     * Launches whatever handles the URI parsed from name, which need not be this activity;
     * NEW_TASK is added only for a non-Activity context, which needs it to start an activity.
     */
    public static void start(Context context, @NonNull String name) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(name));
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onNewIntent(Intent intent) {
        CustomLogUtil.keyEventLog(this, "onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent);
        TLog.i(TAG, "TPDTabActivity.onNewIntent this=" + this);
    }

    @Override
    protected void onRestart() {
        CustomLogUtil.keyEventLog(this, "onRestart");
        super.onRestart();
        TLog.i(TAG, "onRestart this=" + this);
    }


    @Override
    protected void onStart() {
        CustomLogUtil.keyEventLog(this, "onStart");
        super.onStart();
    }

    void doResume() {
        // Paired with the active_out record in onPause for the same page name.
        StatRecorder.recordActive("eden_path_active_in", "page_name", getClass().getName());
        StatRecorder.realTimeSend();
    }

    @Override
    protected void onResume() {
        CustomLogUtil.keyEventLog(this, "onResume");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.begin");
        super.onResume();

        doResume();
        // Taken after doResume so the pause duration counts from the end of resume.
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.end");
    }

    @Override
    protected void onPause() {
        CustomLogUtil.keyEventLog(this, "onPause");

        super.onPause();
        StatRecorder.recordActive("eden_path_active_out", "page_name", getClass().getName());
        HashMap<String, Object> activeMap = new HashMap();
        activeMap.put("page_name", getClass().getName());
        // Whole seconds on screen since the last onResume; the millis are truncated before
        // subtracting.
        activeMap.put("second", (int) (System.currentTimeMillis() / 1000) - mStartSeconds);
        com.daltedex.dialer.base.stat.StatRecorder.record("app_keep_page_active", activeMap);
        EdenActive.activeOut(getClass().getName());
    }

    @Override
    protected void onStop() {
        CustomLogUtil.keyEventLog(this, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        CustomLogUtil.keyEventLog(this, "onDestroy");
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // Unsubscribes the probe, game-list requests, retry timers and bus listener so their
            // callbacks no longer run against the destroyed activity.
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void finish() {
        CustomLogUtil.keyEventLog(this, "finish");
        super.finish();
    }

    /**
     * Limits the delayed service start to the first focus gain of this instance.
     */
    protected boolean hasEverShown = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !hasEverShown) {
            hasEverShown = true;
            class StartTServiceRunnable implements Runnable {
                @Override
                public void run() {
                    try {
                        Context context = TPApplication.getAppContext();
                        Intent intent = new Intent(context, TService.class);
                        // Any exception from starting TService is caught and ignored, so a failed
                        // start does not reach the UI thread's caller.
                        AndroidOAdapter.startService(context, intent);
                    } catch (Exception e) {
                    }
                }
            }

            // start TService after a short delay on the UI thread
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2000);

        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onLowMemory() {
        CustomLogUtil.keyEventLog(this, "onLowMemory");
        super.onLowMemory();
    }

    /**
     * Shows the first guide overlay at most once while the KEY_HAS_SHOW_GUIDE pref stays true; the
     * flag is written before the view is added, so a guide left unfinished is not shown again.
     */
    public void doGuide() {
        if (PrefUtil.getKeyBoolean(KEY_HAS_SHOW_GUIDE, false)) {
            return;
        }
        PrefUtil.setKey(KEY_HAS_SHOW_GUIDE, true);

        mGuideView1 = LayoutInflater.from(getContext()).inflate(com.game.matrix_crazygame.R.layout.home_page_guide_step_1, null);
        mGuideView1.findViewById(com.daltedex.business.R.id.button).setOnClickListener(v -> {

            StatRecorder.recordEvent("path_new_introduction", "next_step_click");
            mRootView.removeView(mGuideView1);
            // Step two may still show nothing; doGuideStep2 applies its own conditions.
            doGuideStep2();
        });
        // An empty listener makes the overlay consume taps so they do not reach the views beneath
        // it.
        mGuideView1.setOnClickListener(v -> {

        });
        mRootView.addView(mGuideView1, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        StatRecorder.recordEvent("path_new_introduction", "trophy_guide_show");
    }

    private void doGuideStep2() {
        // Step two appears only when ads are open and the stored game list contains a puzzle
        // entry; otherwise the guide ends after step one.
        if (!AdGateUtil.isAdOpen()) {
            return;
        }
        if (!checkPuzzleExist()) {
            return;
        }
        mGuideView2 = LayoutInflater.from(getContext()).inflate(com.game.matrix_crazygame.R.layout.home_page_guide_step_2, null);
        mRootView.addView(mGuideView2, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        StatRecorder.recordEvent("path_new_introduction", "game_guide_show");

        mGuideView2.findViewById(com.game.matrix_crazygame.R.id.skip).setOnClickListener(v -> {
            StatRecorder.recordEvent("path_new_introduction", "skip_click");
            mRootView.removeView(mGuideView2);
        });
        mGuideView2.findViewById(com.daltedex.business.R.id.button).setOnClickListener(v -> {
            StatRecorder.recordEvent("path_new_introduction", "start_button_click");
            // Cup counts default to 0 when the prefs are unset and are passed as they are to the
            // game entry dialog.
            int cupsCount = PrefUtil.getKeyInt("key_cups_count", 0);
            int cupsTotalCount = PrefUtil.getKeyInt("key_cups_total_count", 0);
            int rewardCupCount = PrefUtil.getKeyInt("key_puzzle_reward_cups_count", 0);
            GameLogic.showGameEntryDialog(this, new CupBean(cupsCount, cupsTotalCount, rewardCupCount));
            mRootView.removeView(mGuideView2);
        });
        mGuideView2.setOnClickListener(v -> {

        });
    }

    /**
     * Reads the JSON stored by getGameList and returns true only if some gameList entry has code
     * "puzzle"; an empty pref or JSON that Gson cannot parse gives false.
     */
    private boolean checkPuzzleExist(){
        String gameListString = PrefUtil.getKeyString("KEY_GAME_LIST_INFO", "");
        if (!TextUtils.isEmpty(gameListString)){
            GameListInfo gameListInfo = null;
            try {
                gameListInfo = (new Gson()).fromJson(gameListString, GameListInfo.class);
            } catch (Exception e){

            }
            if (gameListInfo != null){
                for (GameCenterInfo gameCenterInfo : gameListInfo.gameList) {
                    if ("puzzle".equals(gameCenterInfo.code)){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
