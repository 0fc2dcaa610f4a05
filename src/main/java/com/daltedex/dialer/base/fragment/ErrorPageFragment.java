/*
 * Inflates the error layout, sends both buttons' clicks to onClick, and passes retry and settings
 * to the listener given by setRetryListener.
 */
package com.daltedex.dialer.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.matrix_crazygame.R;

/**
 * Network error page with a retry button and a network-settings button.
 */
public class ErrorPageFragment extends BaseFragment implements View.OnClickListener {

    public interface ErrorPageListener {
        /** @return true when handled; otherwise the system's network settings open */
        boolean onSettingClick();

        void onRetryClick();
    }

    private ErrorPageListener mListener;

    /**
     * The listener lives only in this field, so after the fragment is recreated it is null until
     * set again: retry then does nothing and settings opens the system screen.
     */
    public void setRetryListener(ErrorPageListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_error_page, container, false);
        view.findViewById(R.id.error_retry).setOnClickListener(this);
        view.findViewById(R.id.error_setting).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons get this click listener, so any other id means the settings button.
        if (v.getId() == R.id.error_retry) {
            if (mListener != null) {
                mListener.onRetryClick();
            }
        } else if (mListener == null || !mListener.onSettingClick()) {
            // Reached when no listener is set or onSettingClick returns false; startActivity needs
            // the fragment attached to its host.
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
