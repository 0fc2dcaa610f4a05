/*
 * Shows a settings dialog with a close button, three underlined links that open the privacy,
 * agreement and logout-rule pages, and a switch that flips the boolean preference
 * "key_guess_song_open". onViewCreated sends every click to onClick and draws the switch once.
 * Each toggle writes the preference and then calls refreshSwitcher, which reads the value back, so
 * the stored value alone decides what the switch shows. The preference counts as true when it has
 * never been set.
 */
package com.daltedex.smartdialer.guesssong;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.game.matrix_crazygame.R;

public class SettingDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private DialogOnClickListener mListener;

    private ImageView mSwitchIv;
    private View mSwitchCircleIv;

    /**
     * The listener is set directly on the field rather than through fragment arguments, so it
     * lives only on this instance.
     */
    public static SettingDialogFragment newInstance(DialogOnClickListener listener) {
        SettingDialogFragment dialog = new SettingDialogFragment();
        dialog.mListener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        // Because the root is null, this call does not apply the layout's root layout_* attributes
        // against a parent.
        return inflater.inflate(R.layout.dlg_setting, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.close).setOnClickListener(this);
        TextView privacy = view.findViewById(R.id.privacy_btn);
        privacy.setOnClickListener(this);
        privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView userNote = view.findViewById(R.id.user_note_btn);
        userNote.setOnClickListener(this);
        userNote.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView unregister = view.findViewById(R.id.unregister_btn);
        unregister.setOnClickListener(this);
        unregister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The switch container's id comes from another module's R class, and onClick compares
        // against that same constant.
        view.findViewById(com.daltedex.permission.R.id.switcher).setOnClickListener(this);

        mSwitchIv = view.findViewById(R.id.switch_img);
        mSwitchCircleIv = view.findViewById(R.id.switch_circle);

        // Both switch views must be found before this call, because refreshSwitcher uses them.
        refreshSwitcher();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any branch runs, so a double tap does not toggle
        // the switch twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.privacy_btn) {
            IntentUtil.startPrivacyPage(getContext());
        } else if (id == R.id.user_note_btn) {
            IntentUtil.startAgreementPage(getContext());
        } else if (id == R.id.unregister_btn) {
            IntentUtil.startLogoutRulePage(getContext());
        } else if (id == com.daltedex.permission.R.id.switcher) {
            // Reads the current value with a default of true and stores its negation, so on a
            // fresh install the first tap stores false.
            PrefUtil.setKey("key_guess_song_open", !PrefUtil.getKeyBoolean("key_guess_song_open", true));
            refreshSwitcher();
        }
    }

    /**
     * In the open state the knob sits at the right edge with a one-unit dimen margin. In the
     * closed state it sits at the left edge with the same margin.
     */
    private void refreshSwitcher() {
        if (PrefUtil.getKeyBoolean("key_guess_song_open", true)) {
            mSwitchIv.setImageResource(R.drawable.setting_dlg_switch_open);

            // The cast needs the knob's parent to be a FrameLayout, because the gravity set here
            // only works through FrameLayout params.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSwitchCircleIv.getLayoutParams();
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            params.rightMargin = DimentionUtil.getDimen(com.daltedex.permission.R.dimen.dimen_1);
            // The same params object is reused in both states, so the opposite margin is zeroed or
            // the previous state's margin would remain.
            params.leftMargin = 0;
            mSwitchCircleIv.setLayoutParams(params);
        } else {
            mSwitchIv.setImageResource(R.drawable.setting_dlg_switch_close);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSwitchCircleIv.getLayoutParams();
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            params.leftMargin = DimentionUtil.getDimen(com.daltedex.permission.R.dimen.dimen_1);
            params.rightMargin = 0;
            mSwitchCircleIv.setLayoutParams(params);
        }
    }

}
