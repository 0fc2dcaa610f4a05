/*
 * Empty support Fragment subclass for the app's fragments to extend.
 */
package com.daltedex.dialer.base.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
