/*
 * Empty AppCompatActivity subclass for the app's activities to extend.
 */
package com.daltedex.dialer.base.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {
}
