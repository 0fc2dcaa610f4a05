/*
 * Builds the dialog shown before a level, with the level number, the time limit for answering all
 * idioms and the current reward cup count. The start button closes it through StartClickListener.
 * The content is inflated in the constructor, so the views exist before the dialog is shown.
 * onCreate runs when the dialog is first shown; it sizes the window and warns if the device is
 * offline.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.smartdialer.commercial.ads.view.AdContainer;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.module_idiomhero.utils.DateUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

public class TargetDialog extends Dialog{

    private ImageView mStartBtn;
    private GradientTextView mLimitInfoTv, mRewardCountTv;

    private Context mContext;

    private TextView mLevelTv;
    private PassLimit mPassLimit;
    private int mLevel;

    private AdContainer mAdContainer;

    /**
     * The show stats are recorded at construction, so a dialog that is built but never shown still
     * counts.
     */
    public TargetDialog(Context context, PassLimit passLimit, boolean isSpecial, boolean isBonus, int level) {
        super(context, R.style.dialog_scale);
        mContext = getContext();
        mPassLimit = passLimit;
        mLevel = level;
        init();

        StatRecorder.record(StatConstants.MATRIX_PATH, "key_dialog_target_show", "1");
        StatRecorder.recordEvent("path_idiomhero_game", "start_dialog_show");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 固定dialog在中心 宽度设置为全屏
        Window dialogWindow= getWindow();
        // The dialog is centered, spans the full screen width and wraps its content in height.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);

        // This is only a toast warning; the dialog still shows and can be started while offline.
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessage(getContext(),"网络连接断开，本关奖励可能无法领取，请尽快恢复网络");
        }
    }

    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guanqia_target, null);
        setContentView(view);
        // Neither an outside touch nor the back key closes the dialog, so the start button is the
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mStartBtn = view.findViewById(R.id.guanqia_start);
        mLevelTv = view.findViewById(R.id.level_tv);

        mAdContainer = findViewById(R.id.ad_view_container);

        // The ad container is always hidden here.
        mAdContainer.setVisibility(View.GONE);

        mLevelTv.setText("第"+mLevel+"关");

        mLimitInfoTv = view.findViewById(R.id.limit_hint);
        mRewardCountTv = view.findViewById(R.id.reward_count_tv);

        // With a null passLimit, the limit and reward texts keep their layout defaults.
        if(mPassLimit != null){

            // timeLimitSec1 is in seconds and is converted to milliseconds before formatting; for
            // example, 90 becomes 90000.
            mLimitInfoTv.setText(DateUtil.getTimerTextForGame(mPassLimit.timeLimitSec1*1000) + "答对所有成语");
            mRewardCountTv.setText("X" + RewardCupManager.getInstance().getRewardCupInfo().getRewardCup());
        }
        mStartBtn.setOnClickListener(new StartClickListener(this));
    }

}
