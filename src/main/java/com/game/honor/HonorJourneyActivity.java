/*
 * start builds the intent with the caller's source. onCreate wires the back button and records
 * that source once under path_honor_journey. onResume reads the cup info from RewardCupManager
 * each time the screen comes to the front, so the numbers are refreshed on every return.
 */
package com.game.honor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.module_idiomhero.common.IdiomRewardCupInfo;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.game.matrix_crazygame.R;

/** The glory road: how far the player's cups are from the next level-up. */
public class HonorJourneyActivity extends BaseAppCompatActivity {
    private static final String EXTRA_SOURCE = "source";

    /** Opens the glory road; source tells which screen it was opened from. */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, HonorJourneyActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);
        setContentView(R.layout.activity_honor_journey);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatRecorder.record("path_honor_journey", "source", getIntent().getStringExtra(EXTRA_SOURCE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        IdiomRewardCupInfo info = RewardCupManager.getInstance().getRewardCupInfo();
        int current = info.getCurrentCup();
        // levelUp drives the rest: at 0 or below the tip is the first fixed text; with current at
        // or past it, the second; otherwise the gap is shown, e.g. current 7 and levelUp 10 give
        // 3.
        int levelUp = info.getLevelUpCup();
        ((TextView) findViewById(R.id.honor_cups_tv)).setText(String.format("%d/%d", current, levelUp));
        ProgressBar progress = findViewById(R.id.honor_progress);
        // Max is set before progress because ProgressBar clamps progress to the current max.
        progress.setMax(levelUp);
        progress.setProgress(current);
        ((TextView) findViewById(R.id.honor_tip_tv)).setText(levelUp <= 0 ? "快去玩游戏赢取奖杯吧"
                : current >= levelUp ? "恭喜，已达成晋级目标！" : String.format("再获得%d个奖杯即可晋级", levelUp - current));
        // The debris line shows only when the cup info says debris can be collected.
        findViewById(R.id.honor_debris_tv).setVisibility(info.isHasDebrisToGet() ? View.VISIBLE : View.GONE);
    }
}
