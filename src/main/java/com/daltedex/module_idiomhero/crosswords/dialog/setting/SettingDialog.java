/*
 * Settings dialog that inflates its layout, wires a close button, three underlined link labels and
 * two toggles backed by PrefUtil boolean keys. The constructor runs init first, because init
 * assigns the toggle fields that initSoundToggle and initMusicToggle then read. Each toggle is
 * checked from its stored key and writes back to that same key on every change. The agreement,
 * privacy and user rows pass the dialog's context to IntentUtils to open their pages.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.BaseDialog;
import com.daltedex.module_idiomhero.utils.IntentUtils;

public class SettingDialog extends BaseDialog {

    private ImageView mCloseIv;
    private ToggleButton mMusicToggle;
    private ToggleButton mSoundToggle;

    public SettingDialog(@NonNull Context context) {
        super(context);
        // Must come before the two toggle setup calls: the toggle fields stay null until init
        // looks them up, so the later calls would throw NullPointerException.
        init();
        initSoundToggle();
        initMusicToggle();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_setting);
        mCloseIv = findViewById(R.id.close_iv);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mMusicToggle = findViewById(R.id.music_toggle);
        mSoundToggle = findViewById(R.id.sound_toggle);

        findViewById(R.id.ll_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoAgreement(getContext());
            }
        });
        TextView openPrivacy = findViewById(R.id.open_privacy);
        SpannableString spannableString = new SpannableString("隐私政策");
        // The underline span runs from index 0 to 4, the full length of this four-character label.
        // A label of a different length needs a matching end, and setSpan throws when the end lies
        // past the text.
        spannableString.setSpan(new UnderlineSpan(), 0, 4, 0);
        openPrivacy.setText(spannableString);
        findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoPrivacy(getContext());
            }
        });

        TextView openUser = findViewById(R.id.open_user);
        SpannableString spannableUser = new SpannableString("用户协议");
        spannableUser.setSpan(new UnderlineSpan(), 0, 4, 0);
        openUser.setText(spannableUser);
        findViewById(R.id.ll_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoUser(getContext());
            }
        });

        TextView logout = findViewById(R.id.logout);
        SpannableString spannableLogout = new SpannableString("注销账号");
        spannableLogout.setSpan(new UnderlineSpan(), 0, 4, 0);
        logout.setText(spannableLogout);
    }



    private void initMusicToggle() {
        // A missing key defaults to true, so background music starts enabled before the user has
        // touched the toggle.
        boolean play_bgm = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        mMusicToggle.setChecked(play_bgm);
        // The listener is attached after setChecked, so restoring the stored state does not write
        // it back to preferences.
        mMusicToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.setKey("PLAY_BGM", isChecked);
            }
        });
    }

    private void initSoundToggle() {
        // Same pattern as the music toggle, on its own PLAY_SHORT key, also defaulting to enabled.
        boolean play_short = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        mSoundToggle.setChecked(play_short);
        mSoundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.setKey("PLAY_SHORT", isChecked);
            }
        });
    }
}
