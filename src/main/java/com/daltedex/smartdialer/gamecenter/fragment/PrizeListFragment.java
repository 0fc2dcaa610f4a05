/*
 * Shows the user's prizes in a horizontal list, with an empty label that appears when there are
 * none. The rows come from PrizeRecycleFragment's adapter, which this fragment owns as a field.
 * bindData pushes new data into that adapter and switches the empty label.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.game.matrix_crazygame.R;

import java.util.List;

/** The game center's row of the user's prizes. */
public class PrizeListFragment extends Fragment {
    private final PrizeRecycleFragment.PrizeAdapter mAdapter = new PrizeRecycleFragment.PrizeAdapter();
    private View mEmptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamecenter_prize_list, container, false);
        RecyclerView list = view.findViewById(R.id.prize_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(mAdapter);
        mEmptyView = view.findViewById(R.id.prize_empty_tv);
        return view;
    }

    /**
     * Can run before the view exists: the adapter keeps the data, and the null check skips the
     * empty label until onCreateView has found it. An empty list shows the label; a list of three
     * prizes hides it.
     */
    public void bindData(List<PrizeInfo> list) {
        mAdapter.setData(list);
        if (mEmptyView != null) {
            mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
