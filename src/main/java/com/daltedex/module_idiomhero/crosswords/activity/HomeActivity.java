/*
 * Shows the home layout full screen and adds a HomeFragment2 to its container on a fresh start.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2;

/**
 * The idiom game's home, hosting HomeFragment2.
 */
public class HomeActivity extends FullScreenBaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_home);
        // After recreation the restored fragment is already there, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment2()).commit();
        }
    }
}
