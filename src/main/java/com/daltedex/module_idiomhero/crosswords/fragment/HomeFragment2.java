/*
 * Inflates the idiom home layout and wires each control: the pets entry and its label both open
 * the pet illustration dialog via onPetsEntryClick, the lottery entry opens the lottery screen,
 * back finishes the activity, and start opens play at GamePlayManager's next level without an ad.
 * The pets, label and lottery listeners keep a reference to this fragment and call back into it
 * from their click bodies. onResume reads mStartBtn, so it relies on onViewCreated having assigned
 * it earlier in the lifecycle.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.CustomClickListener;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.PetlllustrationDialog;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.IntentUtils;

/**
 * The idiom home: start at the next level, the pet illustration entry (icon and label) and the
 * lottery entry.
 */
public class HomeFragment2 extends Fragment {
    /**
     * Package-private because PetsEntryClickListener disables it on click and
     * EnablePetsEntryRunnable re-enables it later.
     */
    View mPetsEntry;
    private TextView mStartBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_idiom_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPetsEntry = view.findViewById(R.id.pets_entry);
        mPetsEntry.setOnClickListener(new PetsEntryClickListener(this));
        view.findViewById(R.id.pets_entry_label).setOnClickListener(new PetsLabelClickListener(this));
        view.findViewById(R.id.lottery_entry).setOnClickListener(new LotteryEntryClickListener(this));
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mStartBtn = view.findViewById(R.id.start_btn);
        mStartBtn.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                IntentUtils.gotoPlayWithNoAd(getActivity(), GamePlayManager.getNextLevel());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume rather than once, so when the player comes back from a passed level
        // the label names the new next level.
        mStartBtn.setText("开始闯关  第" + GamePlayManager.getNextLevel() + "关");
    }

    void onPetsEntryClick() {
        new PetlllustrationDialog(getActivity()).show();
    }
}
