package com.daltedex.module_idiomhero.crosswords.view.rewardcup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * Cup progress towards the next glory level ("cups/level-up cups"), with a mark when a piece can
 * be collected. Tapping it opens the glory road (set by the host).
 */
public class RewardCupProgressView extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mCupsTv;
    private final View mDebrisTv;

    public RewardCupProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_reward_cup_progress, this);
        mProgress = findViewById(R.id.cup_progress_bar);
        mCupsTv = findViewById(R.id.cup_progress_text);
        mDebrisTv = findViewById(R.id.cup_progress_debris);
    }

    /** Shows toCups of levelUpCups; fromCups is where the count stood before. */
    public void bind(int fromCups, int toCups, int levelUpCups, boolean hasDebrisToGet) {
        mProgress.setMax(Math.max(levelUpCups, 1));
        mProgress.setProgress(Math.min(toCups, Math.max(levelUpCups, 1)));
        mCupsTv.setText(toCups + "/" + levelUpCups);
        mDebrisTv.setVisibility(hasDebrisToGet ? VISIBLE : GONE);
    }
}
