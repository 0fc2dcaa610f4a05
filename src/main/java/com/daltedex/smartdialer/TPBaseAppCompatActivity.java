/*
 * An empty subclass that adds nothing to BaseAppCompatActivity.
 */
package com.daltedex.smartdialer;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

public class TPBaseAppCompatActivity extends BaseAppCompatActivity {
}
