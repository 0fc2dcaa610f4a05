package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

/**
 * Full-screen base of the idiom screens; the one in front is the one IdiomHeroEntry starts from.
 */
public class FullScreenBaseAppCompatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IdiomHeroEntry.setTopActivity(this);
    }
}
