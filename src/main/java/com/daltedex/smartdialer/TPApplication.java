package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.listener.AccountListener;
import com.daltedex.smartdialer.multiprocess.ProcessManager;

/**
 * The manifest's application: sets up the base library and ProcessManager, registers the account
 * listener and tells ProcessManager when the app goes foreground or background and when the first
 * screen after the splash shows.
 */
public class TPApplication extends Application {
    private static Context sAppContext;
    // One instance, so registering again in a new Application object adds no second listener.
    private static final AccountListener sAccountListener = new AccountListener();

    private int mStartedActivities;
    private boolean mFirstViewShown;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        BaseUtil.init(this);
        ProcessManager.initialize(sAppContext);
        AccountUtil.registerListener(sAccountListener);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedActivities++ == 0) {
                    ProcessManager.getInst().onAppForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!mFirstViewShown && !(activity instanceof TPBaseActivity)) {
                    mFirstViewShown = true;
                    ProcessManager.getInst().onFirstViewShown();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--mStartedActivities == 0) {
                    ProcessManager.getInst().onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
