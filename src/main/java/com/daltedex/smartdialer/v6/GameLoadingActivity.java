/*
 * Shows a loading page whose progress bar, moving icon and stage text are driven by chained value
 * animators while lottie assets are unzipped from assets (and, on a repeat open, also downloaded),
 * puzzle data is initialised and a game list is fetched. Each of these steps calls startMainPage
 * when it ends. startMainPage opens the tab page and finishes only once both init flags are set,
 * no list request is pending, and either a list was stored or the network is down. The list
 * request needs a match value. That value comes from preferences, from a matched-resource request
 * when an auth token exists, or otherwise from a GameListGot event on RxBus. onDestroy strips
 * listeners from every animator, unregisters the data listener and clears the subscriptions, so
 * stopped animators and requests call nothing back.
 */
package com.daltedex.smartdialer.v6;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.crosswords.material.MaterialManager;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.gamecenter.model.GameListGot;
import com.daltedex.smartdialer.model.StartupVerifier;
import com.daltedex.smartdialer.model.net.GameListInfo;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.retrofit.service.MatchedResResult;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.daltedex.smartdialer.v6.utils.ImeiParams;
import com.game.matrix_crazygame.R;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GameLoadingActivity extends TPBaseActivity {


  private ProgressBar mProgress;

  private View mProgressIcon;
  private TextView mProgressTv;
  /**
   * From the firstOpenIdiom extra, true when the extra is absent; true takes the unzip-only path,
   * false adds the download.
   */
  private boolean firstOpen;
  /**
   * Set by the end of the last progress animator of either path or by a failed download;
   * startMainPage waits for it.
   */
  private boolean mIdiomInitSuccess;
  /**
   * Set only by dataInitListener.onInitSuccess, so after a failed init this page never passes the
   * gate in startMainPage.
   */
  private boolean mPuzzleInitSuccess;
  /**
   * Preference key under which getGameList saves the list result as JSON.
   */
  public static final String KEY_GAME_LIST_INFO = "KEY_GAME_LIST_INFO";
  private static final String TAG = "GameLoadingTag";
  /**
   * Each animator is kept in a field so onDestroy can strip its listeners and cancel it.
   */
  private ValueAnimator mCheckAnimator;
  private ValueAnimator mCheckAnimator2;
  private ValueAnimator mDownLoadAnimator;
  private ValueAnimator mDownLoadAnimator2;
  private ValueAnimator mUnZipAnimator;
  /**
   * mGameListSuccess is set once a list has been stored; mGetGameListing blocks startMainPage
   * while a list request is in flight.
   */
  private boolean mGameListSuccess, mGetGameListing;
  /**
   * Holds the RxBus event subscription, both network requests and any retry timers; onDestroy
   * clears it and sets it to null.
   */
  private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.changeStatusBarV2(this);

    setContentView(R.layout.activity_idiom_loading);
    fullScreen();

    mProgress = findViewById(com.daltedex.business.R.id.progress);
    mProgressIcon = findViewById(R.id.progress_icon);
    mProgressTv = findViewById(R.id.progress_tv);
    // Read before any work starts; a missing extra counts as a first open.
    firstOpen = getIntent().getBooleanExtra("firstOpenIdiom", true);
    // The listener is registered before initData starts, so the init result reaches
    // dataInitListener.
    ModelManager.getInstance().registerDataInitListener(dataInitListener);
    ModelManager.getInstance().initData();

    // Both paths start the 0 to 20 check animation; only the repeat-open path downloads.
    if (firstOpen) {
      updateWithoutToken();
    } else {
      updateWithToken();
    }

    // A saved match value skips the matched-resource request; an empty string means none was
    // saved.
    String isMatchedRes = PrefUtil.getKeyString("KEY_IS_MATCHED_RES", "");
    if (!TextUtils.isEmpty(isMatchedRes)) {
      getGameList(isMatchedRes);
    } else {
      // With an auth token the match value is requested now; without one the page waits for a
      // GameListGot event, which carries it.
      if (!TextUtils.isEmpty(AccountUtil.getAuthToken())) {
        getMatchedRes();
      } else {
        mCompositeSubscription.add(RxBus.getIns().toObservable(GameListGot.class)
                .subscribe(new Action1<GameListGot>() {
                  @Override
                  public void call(GameListGot gameListGot) {
                    TLog.i(TAG, "GameListGot : ");
                    getGameList(gameListGot.isMatch);
                  }
                }));
      }
    }
  }

  /**
   * Asks the server for the match value, sending the IMEI and MAC as Base64 strings, then asks for
   * the game list with whatever came back.
   */
  private void getMatchedRes() {
    TLog.i(TAG, "getMatchedRes");
    ImeiParams imeiParams = PackageUtil.generateImeiParams();
    // Both start empty, so a device without an IMEI or MAC sends empty strings rather than encoded
    // values.
    String imei = "";
    String mac = "";
    if (!TextUtils.isEmpty(imeiParams.imei)) {
      // getBytes uses the platform default charset.
      byte[] bytes = Base64.encode(imeiParams.imei.getBytes(), Base64.DEFAULT);//value为Base64.DEFAULT
      imei = new String(bytes);
    }
    if (!TextUtils.isEmpty(imeiParams.mac)) {
      byte[] bytes = Base64.encode(imeiParams.mac.getBytes(), Base64.DEFAULT);//value为Base64.DEFAULT
      mac = new String(bytes);
    }
    // Kept in mCompositeSubscription, so a reply after onDestroy reaches nothing.
    mCompositeSubscription.add(com.daltedex.dialer.base.baseutil.net.NetHandler.createService(GameCenterService.class)
            .getMatchedRes(NetHandler.getToken(), imei, mac)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<BaseResponse<MatchedResResult>>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                // A failed request still leads to a list request with an empty match value, so the
                // list is asked for in every case.
                TLog.i(TAG, "getMatchedRes onError : " + e.toString());
                getGameList("");
              }

              @Override
              public void onNext(BaseResponse<MatchedResResult> response) {
                // An empty or missing is_match is not stored, and the list is asked for with an empty
                // string, as onError does.
                if (response != null && response.result != null && !TextUtils.isEmpty(response.result.is_match)) {
                  TLog.i(TAG, "getMatchedRes onNext : " + response.result.is_match);
                  // Saved so that the next open skips this request and goes straight to
                  // getGameList.
                  PrefUtil.setKey("KEY_IS_MATCHED_RES", response.result.is_match);
                  getGameList(response.result.is_match);
                } else {
                  getGameList("");
                }
              }
            }));
  }

  /**
   * Repeat-open path: the hero lottie is unzipped from assets and then downloaded, while animators
   * walk the bar 0 to 20, 20 to 55, 55 to 60 and 60 to 100.
   */
  private void updateWithToken() {
    checkState1();
    // The download starts only after this unzip succeeds; an unzip failure here runs nothing.
    MaterialManager.getInstance().unzipAssetsHeroLottie(new MaterialManager.IUnzipCallback() {
      @Override
      public void onUnzipSuccess() {
        //下载
        TLog.i(TAG, "updateWithToken--checkSuccess");
        MaterialManager.getInstance().downloadHeroLottie(new MaterialManager.IDownloadCallback() {
          @Override
          public void onDownloadSuccess() {
            TLog.i(TAG, "updateWithToken--downloadSuccess");
            // Posted to the UI thread because downloadState2 changes views through
            // setCurrentProgress.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                downloadState2();
              }
            });
          }

          @Override
          public void onDownloadFailed() {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // toast报错
                ToastUtil.showMessage(GameLoadingActivity.this, "下载失败");
                // A failed download still marks the idiom step done, so the page moves on without
                // the new assets.
                mIdiomInitSuccess = true;
                startMainPage();
              }
            });
          }

          @Override
          public void onUnzipSuccess() {
            TLog.i(TAG, "updateWithToken--unzipSuccess");
          }

          @Override
          public void onUnzipFailed() {

          }
        });
        // Starts the 20 to 55 animation as soon as the download is asked for; it runs on its own,
        // without waiting for the download.
        downloadState1();
      }

      @Override
      public void onUnzipFailed() {
      }

      @Override
      public void onCopySuccess() {

      }

      @Override
      public void onCopyFailed() {
      }
    });
    // The pet lottie is unzipped alongside; its outcomes are only logged and nothing waits on
    // them.
    MaterialManager.getInstance().unzipAssetsPetLottie(new MaterialManager.IUnzipCallback() {
      @Override
      public void onCopySuccess() {
        TLog.i(TAG, "unzipAssetsPetLottie updateWithToken onCopySuccess");
      }

      @Override
      public void onCopyFailed() {
        TLog.e(TAG, "unzipAssetsPetLottie updateWithToken onCopyFailed");
      }

      @Override
      public void onUnzipSuccess() {
        TLog.i(TAG, "unzipAssetsPetLottie updateWithToken onUnzipSuccess");
      }

      @Override
      public void onUnzipFailed() {
        TLog.e(TAG, "unzipAssetsPetLottie updateWithToken onUnzipFailed");
      }
    });
  }

  /**
   * Moves the bar from 20 to 55 over one second. Its end listener does nothing, so the chain
   * continues only after the download succeeds, through downloadState2.
   */
  private void downloadState1() {
    mDownLoadAnimator = ValueAnimator.ofInt(20, 55);
    mDownLoadAnimator.setDuration(1000);
    mDownLoadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        setCurrentProgress(progress);
      }
    });

    mDownLoadAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {

      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    mDownLoadAnimator.start();
  }

  /**
   * Moves the bar from 55 to 60 in 100 ms, then starts unZip when it ends.
   */
  private void downloadState2() {
    mDownLoadAnimator2 = ValueAnimator.ofInt(55, 60);
    mDownLoadAnimator2.setDuration(100);
    mDownLoadAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        setCurrentProgress(progress);
      }
    });

    mDownLoadAnimator2.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        TLog.i(TAG, "updateWithToken--downloadState2");
        unZip();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    mDownLoadAnimator2.start();
  }

  /**
   * Moves the bar from 60 to 100 over two seconds, though the shown value stops at 98 because
   * setCurrentProgress clamps it; its end marks the idiom step done.
   */
  private void unZip() {
    mUnZipAnimator = ValueAnimator.ofInt(60, 100);
    mUnZipAnimator.setDuration(2000);
    mUnZipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        setCurrentProgress(progress);
      }
    });

    mUnZipAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        TLog.i(TAG, "updateWithToken--unZip");
        mIdiomInitSuccess = true;
        startMainPage();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    mUnZipAnimator.start();
  }

  /**
   * First-open path: the hero lottie is only unzipped from assets, with no download.
   */
  private void updateWithoutToken() {
    checkState1();

    MaterialManager.getInstance().unzipAssetsHeroLottie(new MaterialManager.IUnzipCallback() {
      @Override
      public void onUnzipSuccess() {
        //成功
        Log.d(TAG, "updateWithoutToken--onUnzipSuccess");
        // checkState2 can also start from checkState1's end, and each call cancels and replaces
        // mCheckAnimator2.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            checkState2();
          }
        });
      }

      @Override
      public void onUnzipFailed() {
        //解压失败，则需要重新启动app
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // toast报错
            ToastUtil.showMessage(GameLoadingActivity.this, "解压缩失败，需重新启动app");
          }
        });
      }

      @Override
      public void onCopySuccess() {

      }

      @Override
      public void onCopyFailed() {

      }
    });
    MaterialManager.getInstance().unzipAssetsPetLottie(new MaterialManager.IUnzipCallback() {
      @Override
      public void onCopySuccess() {
        TLog.i(TAG, "unzipAssetsPetLottie updateWithoutToken onCopySuccess");
      }

      @Override
      public void onCopyFailed() {
        TLog.e(TAG, "unzipAssetsPetLottie updateWithoutToken onCopyFailed");
      }

      @Override
      public void onUnzipSuccess() {
        TLog.i(TAG, "unzipAssetsPetLottie updateWithoutToken onUnzipSuccess");
      }

      @Override
      public void onUnzipFailed() {
        TLog.e(TAG, "unzipAssetsPetLottie updateWithoutToken onUnzipFailed");
      }
    });
  }

  /**
   * Moves the bar from 0 to 20 in 500 ms and, on either path, hands over to checkState2 when it
   * ends.
   */
  private void checkState1() {
    mCheckAnimator = ValueAnimator.ofInt(0, 20);
    mCheckAnimator.setDuration(500);
    mCheckAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        setCurrentProgress(progress);
      }
    });

    mCheckAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        checkState2();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    mCheckAnimator.start();
  }

  private void checkState2() {
    // Both the unzip and checkState1's end ask for it on a first open; the replaced animator is
    // cancelled without its end, so only the last one opens the main page.
    if (mCheckAnimator2 != null) {
      mCheckAnimator2.removeAllListeners();
      mCheckAnimator2.cancel();
    }
    // Moves from 20 to 100 in 200 ms; past 20 the text shows the download wording, and past 60 it
    // switches to the unzip wording.
    mCheckAnimator2 = ValueAnimator.ofInt(20, 100);
    mCheckAnimator2.setDuration(200);
    mCheckAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        setCurrentProgress(progress);
      }
    });

    mCheckAnimator2.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        TLog.i(TAG, "updateWithoutToken--checkState2");
        mIdiomInitSuccess = true;
        startMainPage();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    mCheckAnimator2.start();
  }

  /**
   * Hides the navigation bar and lays the content out under the system bars. From Android P the
   * status bar stays visible and is made transparent; below P, SYSTEM_UI_FLAG_FULLSCREEN hides it
   * too.
   */
  private void fullScreen() {
    View decorView = getWindow().getDecorView();
    int option;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    } else {
      option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
    Log.e(TAG, "setSystemUiVisibility");
    decorView.setSystemUiVisibility(option);
  }

  /**
   * Called only from startMainPage, which finishes this page right after.
   */
  private void startTPDTabActivity() {
    Intent intent = new Intent(this, TPDTabActivity.class);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    startActivity(intent);
  }

  /**
   * Receives reports from ModelManager. Only success feeds startMainPage; failure just shows a
   * toast, and progress is only logged.
   */
  private DataInitListener dataInitListener = new DataInitListener() {
    @Override
    public void onInitSuccess() {
      TLog.e(TAG, "onInitSuccess");
      mPuzzleInitSuccess = true;

      startMainPage();
    }

    @Override
    public void onInitFailed() {
      ToastUtil.showMessage(GameLoadingActivity.this, "数据初始化失败，请退出重试");
    }

    @Override
    public void onProgressUpdate(int progress) {
      TLog.e(TAG, "progress : " + progress);
    }
  };

  /**
   * Listeners are removed before cancel because ValueAnimator.cancel also calls onAnimationEnd,
   * which would otherwise run checkState2, unZip or startMainPage on a page being destroyed.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (mCheckAnimator != null) {
      mCheckAnimator.removeAllListeners();
      mCheckAnimator.removeAllUpdateListeners();
      mCheckAnimator.cancel();
    }

    if (mCheckAnimator2 != null) {
      mCheckAnimator2.removeAllListeners();
      mCheckAnimator2.removeAllUpdateListeners();
      mCheckAnimator2.cancel();
    }

    if (mDownLoadAnimator != null) {
      mDownLoadAnimator.removeAllListeners();
      mDownLoadAnimator.removeAllUpdateListeners();
      mDownLoadAnimator.cancel();
    }

    if (mDownLoadAnimator2 != null) {
      mDownLoadAnimator2.removeAllListeners();
      mDownLoadAnimator2.removeAllUpdateListeners();
      mDownLoadAnimator2.cancel();
    }

    if (mUnZipAnimator != null) {
      mUnZipAnimator.removeAllListeners();
      mUnZipAnimator.removeAllUpdateListeners();
      mUnZipAnimator.cancel();
    }

    // Without this, a late init report would still set the flag and call startMainPage on this
    // page.
    ModelManager.getInstance().unregisterDataInitListener(dataInitListener);

    // After clear, the pending requests, retry timers and RxBus subscription deliver nothing more.
    if (mCompositeSubscription != null) {
      mCompositeSubscription.clear();
      mCompositeSubscription = null;
    }
  }

  /**
   * Clamps the value at 98, so the bar, icon and text never show more than 98 here.
   */
  private void setCurrentProgress(int progress) {
    if (progress > 98) {
      progress = 98;
    }
    //1.进度条
    mProgress.setProgress(progress);

    //2.进度icon
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mProgressIcon.getLayoutParams();
    // The icon moves across the screen width less 46 dp, in integer arithmetic: on a 1080 px wide
    // screen where 46 dp is 138 px, progress 50 gives (1080 - 138) * 50 / 100 = 471 px.
    int margin = (ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(46)) * progress / 100;
    params.leftMargin = margin;
    mProgressIcon.setLayoutParams(params);

    //3.提示
    String strProgressTv;
    // Stage text by range: 0 to 20 is the check text, 21 to 60 the download text with the percent,
    // and above 60 the unzip text with a fixed 98%.
    if (progress <= 20) {
      strProgressTv = "正在检查配置..." + progress + "%";
    } else if (progress > 20 && progress <= 60) {
      strProgressTv = "正在下载更新素材..." + progress + "%";
    } else {
      strProgressTv = "正在解压缩，本过程不消耗流量...98%";
    }
    mProgressTv.setText(strProgressTv);
  }

  /**
   * Every finishing step calls this method, and it opens the main page only when all gates pass,
   * so the last step to finish is the one that opens it.
   */
  private void startMainPage() {
    // A finishing page has opened the main page already; later callbacks, such as the download's,
    // open nothing.
    if (isFinishing()) {
      return;
    }
    // This flag stays true from getGameList until its reply.
    if (mGetGameListing) {
      TLog.i(TAG, "startMainPage : mGetGameListing");
      return;
    }
    // Both the idiom assets and the puzzle data must be ready.
    if (!mIdiomInitSuccess || !mPuzzleInitSuccess) {
      return;
    }

    // Without network the list is not required, and the tab page opens without a fresh list.
    if (mGameListSuccess || !NetworkUtil.isNetworkAvailable()) {
      TLog.i(TAG, "startMainPage : mGameListSuccess = " + mGameListSuccess + " NetworkUtil.isNetworkAvailable() = " + NetworkUtil.isNetworkAvailable());
      startTPDTabActivity();
      finish();
    } else {
      // With network but no list yet, a missing token starts StartupVerifier activation, and the
      // page stays until a later list reply calls this again.
      if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
        TLog.i(TAG, "startMainPage : TextUtils.isEmpty(AccountUtil.getAuthToken()");
        StartupVerifier.activate("new");
      }
    }
  }

  /**
   * Fetches the game list for the given match value; the flag set here keeps startMainPage from
   * proceeding until a reply arrives.
   */
  private void getGameList(final String isMatch) {
    mGetGameListing = true;
    TLog.i(TAG, "getGameList : " + isMatch);
    Subscription subscription = com.daltedex.dialer.base.baseutil.net.NetHandler.createService(GameCenterService.class)
            .queryGameList(NetHandler.getToken(), "v5", isMatch)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<BaseResponse<GameListInfo>>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                TLog.i(TAG, "getGameList onError : " + e.toString());
                // Without network the main page opens without a list; with network, a missing token
                // is activated and the list is asked for again a second later.
                mGetGameListing = false;
                startMainPage();
                // The retry repeats after each failure for as long as the network is up, and each
                // timer goes into mCompositeSubscription so onDestroy stops it.
                if (NetworkUtil.isNetworkAvailable()) {
                  mCompositeSubscription.add(Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                          .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long t) {
                              getGameList(isMatch);
                            }
                          }));
                }
              }

              @Override
              public void onNext(BaseResponse<GameListInfo> response) {
                // The list is stored and the flag cleared only on this exact result. Other codes
                // or a null list are handled as an error.
                if (response != null && response.resultCode == 2000 && response.result != null && response.result.gameList != null) {
                  Gson gson = new Gson();
                  // The result is turned into a string by Gson.toJson and saved under KEY_GAME_LIST_INFO.
                  String jsonGameListInfo = gson.toJson(response.result);
                  TLog.i(TAG, "getGameList onNext : " + jsonGameListInfo);
                  PrefUtil.setKey(KEY_GAME_LIST_INFO, jsonGameListInfo);
                  mGetGameListing = false;
                  mGameListSuccess = true;
                  startMainPage();
                } else {
                  // Other replies go through onError, so they share its reset and retry; for
                  // example, resultCode 500 is logged as "no game list: 500".
                  onError(new IllegalStateException("no game list: " + (response == null ? null : response.resultCode)));
                }
              }
            });
    // Added so that onDestroy cancels this request along with the others.
    mCompositeSubscription.add(subscription);
  }

}
