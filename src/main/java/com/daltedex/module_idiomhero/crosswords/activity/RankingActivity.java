/*
 * Loads the player's idiom_master ranking from the game center service on an IO thread and shows
 * it on the main thread. The top text holds the player's own rank and cups, and the list below has
 * one row per listed user. The top text reads as loading until the request ends, then shows the
 * result or a failure message. The subscription is kept so onDestroy can unsubscribe, which keeps
 * a late callback from touching the views of a destroyed screen.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.module_idiomhero.R;
import com.daltedex.smartdialer.gamecenter.model.RankingData;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.retrofit.service.UserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The idiom game's ranking by cups, from the server, with the player's own row on top.
 */
public class RankingActivity extends FullScreenBaseAppCompatActivity {
    private static final String GAME_TYPE = "idiom_master";
    private TextView mSelfTv;
    private ArrayAdapter<String> mAdapter;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSelfTv = findViewById(R.id.rank_self);
        // Starts empty; bind fills it once a good response arrives.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.rank_list)).setAdapter(mAdapter);
        mSelfTv.setText("加载中…");
        mSubscription = NetHandler.createService(GameCenterService.class)
                .getUserRank(com.daltedex.smartdialer.retrofit.NetHandler.getToken(), GAME_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<RankingData>>() {
                    @Override
                    public void call(BaseResponse<RankingData> response) {
                        // A null response, a null result or any result code other than 2000 counts
                        // as failure, and the list stays empty.
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            mSelfTv.setText("排行榜加载失败，请稍候重试");
                            return;
                        }
                        bind(response.result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSelfTv.setText("网络出错，请稍候重试");
                    }
                });
    }

    private void bind(RankingData data) {
        UserInfo self = data.self;
        // For example, rank 12 with 340 cups shows 我的排名：12    奖杯：340, and a missing self entry
        // shows 暂无.
        mSelfTv.setText(self == null ? "我的排名：暂无" : "我的排名：" + self.rank + "    奖杯：" + self.cups);
        List<String> rows = new ArrayList<>();
        if (data.list != null) {
            for (UserInfo user : data.list) {
                // A user with no nickname is shown as 玩家, so rank 3 with 150 cups gives 3.  玩家
                // 150杯.
                rows.add(user.rank + ".  " + (user.nickName == null ? "玩家" : user.nickName) + "    " + user.cups + "杯");
            }
        }
        // Clear then addAll replaces the rows in place, and the adapter notifies the list view of
        // each change.
        mAdapter.clear();
        mAdapter.addAll(rows);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
