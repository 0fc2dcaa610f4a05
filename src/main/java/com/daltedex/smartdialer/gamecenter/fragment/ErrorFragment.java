/*
 * Shows the game center's error state as a fragment with no arguments or state. onCreateView
 * inflates the error layout without attaching it to the container, because the fragment manager
 * adds the returned view itself.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.matrix_crazygame.R;

public class ErrorFragment extends Fragment {

    public static ErrorFragment newInstance() {
        return new ErrorFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gamecenter_error, container, false);
    }
}
