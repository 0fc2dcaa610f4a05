package com.daltedex.smartdialer;

import android.app.Activity;

/**
 * Base of the splash screen; its showing is not the app's first view.
 */
public class TPBaseActivity extends Activity {
}
