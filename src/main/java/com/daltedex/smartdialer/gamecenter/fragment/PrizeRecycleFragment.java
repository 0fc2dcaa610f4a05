/*
 * Lays out prizes three per row using PrizeAdapter, which PrizeListFragment also uses. Data can
 * arrive through newInstance before any view exists, because the adapter is created with the
 * fragment and only attached in onCreateView. bindData replaces the rows later, and fetchData
 * hands a reload to the host activity.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.smartdialer.gamecenter.activity.BenefitCenterActivity;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.List;

/** The benefit center's grid of prizes, each with its pieces collected so far. */
public class PrizeRecycleFragment extends Fragment {
    private final PrizeAdapter mAdapter = new PrizeAdapter();

    /**
     * Fills the adapter before the view exists. onCreateView then attaches this already filled
     * adapter, so the grid shows the items on its first layout.
     */
    public static PrizeRecycleFragment newInstance(List<PrizeInfo> list) {
        PrizeRecycleFragment fragment = new PrizeRecycleFragment();
        fragment.mAdapter.setData(list);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_prize_recycle, container, false);
        view.setLayoutManager(new GridLayoutManager(getContext(), 3));
        view.setAdapter(mAdapter);
        return view;
    }

    public void bindData(List<PrizeInfo> list) {
        mAdapter.setData(list);
    }

    /** Asks the host screen to load the prize list again. */
    public void fetchData() {
        // Does nothing while the fragment is detached or when any other activity hosts it.
        if (getActivity() instanceof BenefitCenterActivity) {
            ((BenefitCenterActivity) getActivity()).fetchData();
        }
    }

    /**
     * Keeps its own copy of the rows: setData clears mList and adds every item, so later changes
     * to the caller's list are not seen until setData runs again.
     */
    static class PrizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<PrizeInfo> mList = new ArrayList<>();

        void setData(List<PrizeInfo> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated item. The
            // item's views are looked up again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gamecenter_prize, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PrizeInfo info = mList.get(position);
            // For count 3, totalCount 10 and status 1, the count label reads 碎片 3/10 可兑换. Any
            // status other than 1 or 2 adds no suffix.
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.prize_title_tv)).setText(info.title);
            // status: 0 collecting, 1 can be redeemed, 2 redeemed
            ((TextView) view.findViewById(R.id.prize_count_tv)).setText(String.format("碎片 %d/%d%s", info.count, info.totalCount,
                    info.status == 1 ? " 可兑换" : info.status == 2 ? " 已兑换" : ""));
            // Glide shows the placeholder until the image at imgUrl has loaded into the item's
            // image view.
            Glide.with(view.getContext()).load(info.imgUrl).placeholder(R.drawable.gc_prize_placeholder).into((ImageView) view.findViewById(R.id.prize_iv));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
