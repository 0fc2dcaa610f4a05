/*
 * Builds the game center's glory road card. onCreateView inflates it and keeps the cups label. It
 * also makes the whole card record a click event and open the journey screen. bindData later fills
 * the label from a ChipInfo.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartdialer.model.net.ChipInfo;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.matrix_crazygame.R;
import com.game.honor.HonorJourneyActivity;

/** The game center's entrance to the glory road, showing the current cups. */
public class HonorEntranceFragment extends Fragment {
    private TextView mCupsTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_honor_entrance, container, false);
        mCupsTv = view.findViewById(R.id.honor_entrance_cups_tv);
        // The listener sits on the root view, so a tap anywhere on the card first records the
        // event and then starts the journey screen, with game_center as its source.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_game_center", "honor_entrance_click");
                HonorJourneyActivity.start(getContext(), "game_center");
            }
        });
        return view;
    }

    /**
     * Needs onCreateView to have run first, because mCupsTv is only set there. curCups goes
     * through %s, so 12 shows as 我的奖杯：12.
     */
    public void bindData(ChipInfo data) {
        mCupsTv.setText(String.format("我的奖杯：%s", data.curCups));
    }
}
