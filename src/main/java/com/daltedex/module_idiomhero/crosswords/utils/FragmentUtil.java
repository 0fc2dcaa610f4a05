/*
 * Swaps the fragment shown in a container. It commits with state loss allowed so it works even
 * after the host has saved its state, though that change may be lost on restore.
 */
package com.daltedex.module_idiomhero.crosswords.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {

    public static void replaceFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Removes the fragment that sits in the container, then adds the new one there. */
    public static void replaceFragmentWithRemoveByLayoutId(FragmentManager manager, int containerId, Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Only the fragment found in containerId is removed, and the removal and the add commit
        // together in one transaction.
        Fragment old = manager.findFragmentById(containerId);
        if (old != null) {
            transaction.remove(old);
        }
        transaction.add(containerId, fragment).commitAllowingStateLoss();
    }
}
