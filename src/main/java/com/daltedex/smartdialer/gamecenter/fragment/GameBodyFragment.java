/*
 * Shows the game center's grid of game tiles and wires each tile to its own click listener.
 * onViewCreated runs initView, which looks up the views and attaches listeners that hold this
 * fragment. fetchData then builds a local one-entry list for the guess-song game, and bindData
 * reveals the matching tiles, keeps reward cups in fields and preferences, and sets the guess
 * image. Listeners reach back into the package-private tile views and cup fields. They disable a
 * tile after launching its game, and refresh() re-enables the four game tiles.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.fragment.BaseFragment;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.model.net.GameCenterInfo;
import com.daltedex.smartdialer.model.net.GameListInfo;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * Hold some body game,includes:
 * guess ,idiom etc
 */
public class GameBodyFragment extends BaseFragment {
    private static final String TAG = "GameBodyTag";
    private ImageView mIvGuess;
    private TextView mGuessCountTv;
    private ImageView mIvIdiom;
    private TextView mIdiomCountTv;
    private ImageView mIvPuzzle;
    private TextView mPuzzleCountTv;
    private ImageView mIvDdz;
    private TextView mDdzCountTv;
    private ImageView mIvComingSoon;
    /**
     * Package-private so the click listeners can disable a tile after a tap. refresh() re-enables
     * them.
     */
    View mGuessView;
    View mIdiomView;
    View mPuzzleView;
    View mDdzView;
    private View mFirstPart;
    private View mSecondPart;
    private View mComingSoonView;

    public static final String KEY_IDIOM_REWARD_CUPS_COUNT = "key_reward_cups_count";
    /**
     * Filled by bindData and passed by the idiom, puzzle and guess-song listeners to their games.
     * Each stays 0 until bindData meets the matching code.
     */
    int mIdiomRewardCup;
    int mPuzzleRewardCup;
    int mGuessSongRewardCup;
    /**
     * Preference key for the guess-song completion flag. It is read in fetchData, onResume and
     * GuessSongClickListener, and written in bindData.
     */
    public static final String KEY_COMPLETE_GUESS_SONG = "KEY_COMPLETE_GUESS_SONG";

    /**
     * bindData compares GameCenterInfo.code with these codes to choose which tile an entry fills.
     */
    public static final String CODE_IDIOM = "idiom_master";
    public static final String CODE_PUZZLE = "puzzle";
    public static final String CODE_GUESS = "guess_song_name";
    public static final String CODE_LANDLORDS = "doudizhu";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_gamecenter_body, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        fetchData();
    }

    /**
     * Needs initView to have run, because it dereferences the tile fields. The coming-soon tile is
     * not touched here.
     */
    public void refresh(){
        mGuessView.setEnabled(true);
        mIdiomView.setEnabled(true);
        mPuzzleView.setEnabled(true);
        mDdzView.setEnabled(true);
    }

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Makes no request. It builds one guess-song entry with 7 reward cups and the stored
     * completion flag, then binds it. Because the list has exactly one entry, setBigImage
     * stretches the guess image.
     */
    public void fetchData() {
        //default
        final GameListInfo defaultInfo = new GameListInfo();
        final ArrayList<GameCenterInfo> gameList = new ArrayList<>();
        GameCenterInfo gameCenterInfo = new GameCenterInfo();
        gameCenterInfo.code = CODE_GUESS;
        gameCenterInfo.name = "乐斗猜歌名";
        gameCenterInfo.cups = 7;
        // bindData writes this value straight back under the same key, so the tile reflects the
        // last stored state.
        gameCenterInfo.isAllPassed = PrefUtil.getKeyBoolean(KEY_COMPLETE_GUESS_SONG, false);
        gameList.add(gameCenterInfo);
        defaultInfo.gameList = gameList;
        bindData(defaultInfo);
    }

    /**
     * Must run before bindData or refresh, since both dereference the fields filled here. Each
     * listener receives this fragment so it can reach those fields later.
     */
    private void initView(View container) {
        mFirstPart = container.findViewById(R.id.first_part);
        mSecondPart = container.findViewById(R.id.second_part);
        mGuessView = container.findViewById(R.id.guess_part);
        mIvGuess = container.findViewById(R.id.iv_guess);
        mIvIdiom = container.findViewById(R.id.iv_idiom);
        mIvPuzzle = container.findViewById(R.id.iv_puzzle);
        mIvDdz = container.findViewById(R.id.iv_ddz);
        mIdiomView = container.findViewById(R.id.idiom_part);
        mPuzzleView = container.findViewById(R.id.puzzle_part);
        mDdzView = container.findViewById(R.id.ddz_part);


        mGuessCountTv = container.findViewById(R.id.guess_count_tv);
        mIdiomCountTv = container.findViewById(R.id.idiom_count_tv);
        mPuzzleCountTv = container.findViewById(R.id.puzzle_count_tv);
        mDdzCountTv = container.findViewById(R.id.ddz_count_tv);

        mComingSoonView = container.findViewById(R.id.coming_soon_part);
        mIvComingSoon = container.findViewById(R.id.iv_coming_soon);


        mGuessView.setOnClickListener(new GuessSongClickListener(this));
        mIdiomView.setOnClickListener(new IdiomClickListener(this));
        mPuzzleView.setOnClickListener(new PuzzleClickListener(this));
        mDdzView.setOnClickListener(new DdzClickListener(this));
        mComingSoonView.setOnClickListener(new ComingSoonClickListener(this));

    }

    /**
     * Each entry takes at most one branch. Because of the else-if order, an entry with a known
     * code is never treated as coming-soon even if isComingSoon is set. Example: the default list
     * from fetchData hits only the CODE_GUESS branch, which shows mSecondPart and the guess tile
     * with the text "7".
     */
    private void bindData(GameListInfo data) {
        for (GameCenterInfo gameCenterInfo : data.gameList) {
            TLog.i(TAG, gameCenterInfo.code);
            if (CODE_IDIOM.equals(gameCenterInfo.code)) {
                setBigImage(data, mIvIdiom);
                mFirstPart.setVisibility(View.VISIBLE);
                mIdiomView.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the int into a string, so setText takes the
                // CharSequence overload rather than the resource-id one.
                mIdiomCountTv.setText("" + gameCenterInfo.cups);
                mIdiomRewardCup = gameCenterInfo.cups;
                // Stored under KEY_IDIOM_REWARD_CUPS_COUNT. The puzzle count below is stored under
                // an inline key string.
                PrefUtil.setKey(KEY_IDIOM_REWARD_CUPS_COUNT, mIdiomRewardCup);
            } else if (CODE_PUZZLE.equals(gameCenterInfo.code)) {
                setBigImage(data, mIvPuzzle);
                mFirstPart.setVisibility(View.VISIBLE);
                mPuzzleView.setVisibility(View.VISIBLE);
                mPuzzleCountTv.setText("" + gameCenterInfo.cups);
                mPuzzleRewardCup = gameCenterInfo.cups;
                PrefUtil.setKey("key_puzzle_reward_cups_count", mPuzzleRewardCup);
            } else if (CODE_GUESS.equals(gameCenterInfo.code)) {
                setBigImage(data, mIvGuess);
                mSecondPart.setVisibility(View.VISIBLE);
                mGuessView.setVisibility(View.VISIBLE);
                mGuessCountTv.setText("" + gameCenterInfo.cups);
                mGuessSongRewardCup = gameCenterInfo.cups;
                // The flag is persisted before the image is drawn, and onResume later redraws the
                // image from this stored value.
                PrefUtil.setKey(KEY_COMPLETE_GUESS_SONG, gameCenterInfo.isAllPassed);
                setGuessImage(gameCenterInfo.isAllPassed);
            } else if (CODE_LANDLORDS.equals(gameCenterInfo.code)) {
                setBigImage(data, mIvDdz);
                mSecondPart.setVisibility(View.VISIBLE);
                mDdzView.setVisibility(View.VISIBLE);
                mDdzCountTv.setText("" + gameCenterInfo.cups);
            }else if (gameCenterInfo.isComingSoon){
                // A coming-soon tile appears only while the list has fewer than 5 entries. With 5
                // or more entries the branch does nothing.
                if (data.gameList!=null && data.gameList.size()<5){
                    setBigImage(data, mIvComingSoon);
                    mSecondPart.setVisibility(View.VISIBLE);
                    mComingSoonView.setVisibility(View.VISIBLE);
                    // DiskCacheStrategy.ALL lets Glide keep the loaded image on disk, and
                    // dontAnimate skips the fade-in. getContext() needs the fragment to be
                    // attached.
                    Glide.with(getContext()).load(gameCenterInfo.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(mIvComingSoon);
                }

            }
        }
    }

    /**
     * Acts only when the list holds exactly one game. The image's height becomes 0 with weight 1,
     * so a LinearLayout parent sizes its height by weight. The cast assumes the image's
     * LayoutParams are LinearLayout.LayoutParams; any other type fails here.
     */
    private void setBigImage(GameListInfo data, ImageView view) {
        if (data.gameList != null && data.gameList.size() == 1 && view!=null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
        }
    }

    private void setGuessImage(boolean isAllPass) {
        if (isAllPass) {
            mIvGuess.setImageResource(R.drawable.gc_home_guess_complete);
        } else {
            mIvGuess.setImageResource(R.drawable.gc_home_guess);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isAllPass = PrefUtil.getKeyBoolean(KEY_COMPLETE_GUESS_SONG, false);
        setGuessImage(isAllPass);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
    }
}
