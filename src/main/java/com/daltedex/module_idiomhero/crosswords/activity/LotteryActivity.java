/*
 * Opens a full-screen lottery screen that shows the red packet dialog for the current level at
 * once, and again on each tap of its button. Cancelling that dialog finishes the screen, as the
 * back button does.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.view.View;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryRedPacketDialog;

/**
 * The lottery screen: shows the red packet at once and again on its button; closing the red
 * packet leaves the screen.
 */
public class LotteryActivity extends FullScreenBaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.open_red_packet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedPacket();
            }
        });
        // Skipped when the activity is recreated, so the red packet shows on its own only at first
        // creation.
        if (savedInstanceState == null) {
            showRedPacket();
        }
    }

    private void showRedPacket() {
        // Each call builds a new dialog. Cancelling it finishes this activity, so leaving the red
        // packet also leaves the screen.
        LotteryRedPacketDialog.newInstance(GamePlayManager.getCurLevelDone(), new LotteryRedPacketDialog.AdListener() {
            @Override
            public void onAdFinished() {
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show(getSupportFragmentManager(), "lottery_red_packet");
    }
}
