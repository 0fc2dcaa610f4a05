/*
 * Turns one level into playable state and views. initData parses the level into Cell objects and
 * shuffled Options, and initGameLand and initAnswerGrid build the board and answer grid over them.
 * Clicks and hints pass through onCellClick, onOptionClick or fillAnswer into place, which checks
 * every idiom touching the cell; refresh then redraws the views from the cells. The countdown runs
 * on the caller's Handler and counts uptime only between start and pause, so paused time is not
 * used up, and a passed level is saved under KEY_FINISHED_LEVEL.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil;
import com.daltedex.module_idiomhero.manager.SoundManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Logic of one crossword level. A level of the level file in assets places four-character idioms
 * on a grid ("row,col,h|v,idiom") and blanks some of their cells ("row,col"); the answer grid
 * offers the blanked characters. An idiom is checked as soon as all its cells are filled: right
 * locks it and raises the combo, wrong hands its characters back and clears the combo. The level
 * is passed when every blank is locked, and failed when the countdown reaches 0.
 */
public class GamePlayManager {
    private static final String TAG = "GamePlayManager";
    public static final String KEY_FINISHED_LEVEL = "KEY_FINISHED_LEVEL";
    private static final String LEVEL_FILE = "idiom_levels.json";
    private static final int MSG_TIME = 1;
    private static final long TICK_MS = 1000;
    private static final int COLOR_FIXED = 0xFFFFF3D6;
    private static final int COLOR_BLANK = 0xFFFFFFFF;
    private static final int COLOR_SELECTED = 0xFFFFD95A;
    private static final int COLOR_RIGHT = 0xFFB8E986;
    /**
     * Parsed once and shared by every instance; it stays null after a failed load, so the next
     * call tries again.
     */
    private static JSONObject sLevelFile;

    private final Context mContext;
    private final GamePlayEventListener mEventListener;
    private GamePlayListener mGamePlayListener;
    private int mLevel;
    private PassLimit mPassLimit;
    /**
     * Keyed "row,col"; insertion order follows the level's idiom list, so selectNext and
     * fillAnswer pick the first fitting blank in that order.
     */
    private final Map<String, Cell> mCells = new LinkedHashMap<>();
    /**
     * Each entry holds an idiom's four cells in reading order; a crossing cell is the same object
     * in both idioms.
     */
    private final List<Cell[]> mIdioms = new ArrayList<>();
    /**
     * One option per blank, so a character blanked twice appears twice.
     */
    private final List<Option> mOptions = new ArrayList<>();
    /**
     * Cell the next chosen option goes into; null when no empty unlocked blank is left.
     */
    private Cell mSelected;
    private BaseAdapter mAnswerAdapter;
    private int mCombo;
    /**
     * Set at the first placement, so the guide is hidden once per level.
     */
    private boolean mFilled;
    private boolean mOver;
    private Handler mHandler;
    /**
     * Milliseconds of finished running spans; mRunningSince holds the uptime at which the current
     * span began, or -1 while paused.
     */
    private long mTimeUsed;
    private long mRunningSince = -1;

    /**
     * While placed, cell.filled and option.placedIn point at each other, and place and takeBack
     * keep both sides in step. Only blanks are filled or locked.
     */
    private static class Cell {
        int row, col;
        char answer;
        boolean blank, locked;
        Option filled;
        TextView view;
    }

    private static class Option {
        final char ch;
        Cell placedIn;

        Option(char ch) {
            this.ch = ch;
        }
    }

    public GamePlayManager(Context context, GamePlayEventListener listener) {
        mContext = context;
        mEventListener = listener;
    }

    /** The parsed level file: {"promotion": [levels], "levels": [{"time", "idioms", "blanks"}]}. */
    public static synchronized JSONObject getLevelFile() {
        if (sLevelFile == null) {
            try (InputStream in = BaseUtil.getAppContext().getAssets().open(LEVEL_FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                sLevelFile = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                TLog.e(TAG, "level file: " + e);
                // The empty object is not cached: initData then finds no levels and fails, and
                // getNextLevel returns 1.
                return new JSONObject();
            }
        }
        return sLevelFile;
    }

    public static int getCurLevelDone() {
        return PrefUtil.getKeyInt(KEY_FINISHED_LEVEL, 0);
    }

    /** The level after the last one passed; the last level of the file is replayed once all are done. */
    public static int getNextLevel() {
        JSONArray levels = getLevelFile().optJSONArray("levels");
        // At least 1, so a missing or empty file still yields level 1.
        int count = levels == null ? 1 : Math.max(levels.length(), 1);
        // E.g. 12 done of 50 gives 13; 50 done gives 50.
        return Math.min(getCurLevelDone() + 1, count);
    }

    /**
     * Collections are not cleared, so a second call on the same instance adds to the cells already
     * loaded.
     */
    public boolean initData(int level) {
        mLevel = level;
        JSONArray levels = getLevelFile().optJSONArray("levels");
        // Levels are numbered from 1; the array index is level - 1.
        if (levels == null || level < 1 || level > levels.length()) {
            return false;
        }
        try {
            JSONObject data = levels.getJSONObject(level - 1);
            mPassLimit = new PassLimit(data.getInt("time"));
            JSONArray idioms = data.getJSONArray("idioms");
            for (int i = 0; i < idioms.length(); i++) {
                String[] parts = idioms.getString(i).split(",");
                int row = Integer.parseInt(parts[0]);
                int col = Integer.parseInt(parts[1]);
                // Any direction other than h is read as vertical.
                boolean across = "h".equals(parts[2]);
                Cell[] idiom = new Cell[4];
                for (int k = 0; k < 4; k++) {
                    // E.g. an entry starting "2,1,v" covers (2,1), (3,1), (4,1) and (5,1).
                    int r = across ? row : row + k;
                    int c = across ? col + k : col;
                    Cell cell = mCells.get(r + "," + c);
                    // Where idioms cross, the existing cell is reused and keeps the character of
                    // the idiom that created it.
                    if (cell == null) {
                        cell = new Cell();
                        cell.row = r;
                        cell.col = c;
                        cell.answer = parts[3].charAt(k);
                        mCells.put(r + "," + c, cell);
                    }
                    idiom[k] = cell;
                }
                mIdioms.add(idiom);
            }
            JSONArray blanks = data.getJSONArray("blanks");
            for (int i = 0; i < blanks.length(); i++) {
                // A blank that lies on no idiom gives null and throws, failing the level below.
                Cell cell = mCells.get(blanks.getString(i));
                cell.blank = true;
                mOptions.add(new Option(cell.answer));
            }
        } catch (Exception e) {
            TLog.e(TAG, "level " + level + ": " + e);
            return false;
        }
        // Shuffled so the grid order does not follow the order of the blanks; a level without
        // blanks is refused.
        Collections.shuffle(mOptions);
        return !mOptions.isEmpty();
    }

    public PassLimit getPassLimit() {
        return mPassLimit;
    }

    public void setGamePlayListener(GamePlayListener listener) {
        mGamePlayListener = listener;
    }

    public void initGameLand(WordMapGridLayout land) {
        land.removeAllViews();
        // Coordinates start at 0, so cells reaching (5,7) make 6 rows and 8 columns.
        int rows = 0, cols = 0;
        for (Cell cell : mCells.values()) {
            rows = Math.max(rows, cell.row + 1);
            cols = Math.max(cols, cell.col + 1);
        }
        land.setGridSize(rows, cols);
        for (final Cell cell : mCells.values()) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tv.setTextColor(Color.BLACK);
            // Only blanks are clickable; fixed cells just show their character.
            if (cell.blank) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClick(cell);
                    }
                });
            }
            cell.view = tv;
            land.addCell(tv, cell.row, cell.col);
        }
        // Picks the first empty blank and draws it highlighted.
        selectNext();
        refresh();
    }

    public void initAnswerGrid(GridView grid) {
        mAnswerAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mOptions.size();
            }

            @Override
            public Object getItem(int position) {
                return mOptions.get(position).ch;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled TextView is reused and fully reset.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundColor(COLOR_FIXED);
                tv.setMinHeight(DimentionUtil.dp2px(44));
                Option option = mOptions.get(position);
                tv.setText(String.valueOf(option.ch));
                // A placed character keeps its slot but is not shown.
                tv.setVisibility(option.placedIn == null ? View.VISIBLE : View.INVISIBLE);
                return tv;
            }
        };
        grid.setAdapter(mAnswerAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight to mOptions, whose order stays fixed after the shuffle.
                onOptionClick(mOptions.get(position));
            }
        });
    }

    /** A filled (unlocked) blank gives its character back; any unlocked blank becomes the target. */
    private void onCellClick(Cell cell) {
        // Clicks on locked cells, or after the level ends, do nothing.
        if (mOver || cell.locked) {
            return;
        }
        SoundManager.getSoundManager().playClickEnter();
        // Clicking a filled blank frees its character back to the grid, so the next option
        // replaces it.
        if (cell.filled != null) {
            takeBack(cell);
        }
        mSelected = cell;
        refresh();
    }

    private void onOptionClick(Option option) {
        // A placed option stays in the grid invisibly, so its clicks are dropped here.
        if (mOver || option.placedIn != null) {
            return;
        }
        SoundManager.getSoundManager().playClickEnter();
        // A target that is gone or already filled is replaced by the first empty blank; if none is
        // left the click does nothing.
        if (mSelected == null || mSelected.filled != null) {
            selectNext();
        }
        if (mSelected != null) {
            place(option, mSelected);
        }
    }

    /** Hint: fills one unlocked blank (the selected one first) with its right character. */
    public void fillAnswer() {
        if (mOver) {
            return;
        }
        // The selected cell counts only while empty; otherwise the first unlocked blank that is
        // empty or holds a wrong character is taken.
        Cell target = mSelected != null && mSelected.filled == null ? mSelected : null;
        for (Cell cell : mCells.values()) {
            if (target == null && cell.blank && !cell.locked && (cell.filled == null || cell.filled.ch != cell.answer)) {
                target = cell;
            }
        }
        if (target == null) {
            return;
        }
        // A wrong character in the target goes back to the grid first.
        if (target.filled != null) {
            takeBack(target);
        }
        // A free copy of the character, else one standing in a wrong cell.
        Option hint = null;
        // A copy standing in an unlocked cell whose answer is another character may be moved;
        // copies in cells that need them stay put.
        for (Option option : mOptions) {
            if (option.ch != target.answer) {
                continue;
            }
            if (option.placedIn == null) {
                hint = option;
                break;
            }
            if (hint == null && !option.placedIn.locked && option.placedIn.answer != option.ch) {
                hint = option;
            }
        }
        // With no usable copy nothing is placed, and the target stays empty.
        if (hint == null) {
            return;
        }
        if (hint.placedIn != null) {
            takeBack(hint.placedIn);
        }
        place(hint, target);
    }

    /**
     * Resets the streak from outside, without a wrong idiom.
     */
    public void clearCombo() {
        mCombo = 0;
        if (mGamePlayListener != null) {
            mGamePlayListener.onComboUpdate(0);
        }
    }

    private void place(Option option, Cell cell) {
        option.placedIn = cell;
        cell.filled = option;
        // Only the first placement of this instance turns the guide setting off and hides the
        // guide.
        if (!mFilled) {
            mFilled = true;
            PrefUtil.setKey("KEY_SHOW_GUIDE_MSG", false);
            if (mGamePlayListener != null) {
                mGamePlayListener.hideGuide();
            }
        }
        // A crossing cell belongs to two idioms, and each is checked.
        for (Cell[] idiom : mIdioms) {
            if (contains(idiom, cell)) {
                check(idiom);
            }
        }
        // After checking, the target moves on to the next empty blank.
        selectNext();
        refresh();
        // The level is passed once no blank is left unlocked, which can only follow a right idiom.
        for (Cell c : mCells.values()) {
            if (c.blank && !c.locked) {
                return;
            }
        }
        mOver = true;
        pauseTimer();
        // Saving this level number lets getNextLevel move past it.
        PrefUtil.setKey(KEY_FINISHED_LEVEL, mLevel);
        mEventListener.onGamePassed();
    }

    private void check(Cell[] idiom) {
        boolean open = false;
        boolean right = true;
        for (Cell cell : idiom) {
            // Judged only when every blank of the idiom is filled.
            if (cell.blank && cell.filled == null) {
                return;
            }
            // Locked cells were already judged right through a crossing idiom, so only unlocked
            // blanks decide.
            if (cell.blank && !cell.locked) {
                open = true;
                right &= cell.filled.ch == cell.answer;
            }
        }
        // An idiom whose blanks were all locked already leaves the combo alone.
        if (!open) {
            return;
        }
        for (Cell cell : idiom) {
            if (cell.blank && !cell.locked) {
                if (right) {
                    cell.locked = true;
                } else {
                    takeBack(cell);
                }
            }
        }
        // E.g. combo 2 becomes 3 on a right idiom, and 0 on a wrong one.
        mCombo = right ? mCombo + 1 : 0;
        if (mGamePlayListener != null) {
            mGamePlayListener.onComboUpdate(mCombo);
        }
    }

    private static boolean contains(Cell[] idiom, Cell cell) {
        for (Cell c : idiom) {
            if (c == cell) {
                return true;
            }
        }
        return false;
    }

    private void takeBack(Cell cell) {
        // The cell must hold an option; clearing the link both ways returns the character to the
        // grid.
        cell.filled.placedIn = null;
        cell.filled = null;
    }

    private void selectNext() {
        // Keeps the current target while it is empty and unlocked, so a chosen cell is not moved.
        if (mSelected != null && !mSelected.locked && mSelected.filled == null) {
            return;
        }
        mSelected = null;
        for (Cell cell : mCells.values()) {
            if (cell.blank && !cell.locked && cell.filled == null) {
                mSelected = cell;
                return;
            }
        }
    }

    private void refresh() {
        for (Cell cell : mCells.values()) {
            if (cell.view == null) {
                continue;
            }
            if (!cell.blank) {
                cell.view.setText(String.valueOf(cell.answer));
                cell.view.setBackgroundColor(COLOR_FIXED);
            } else {
                cell.view.setText(cell.filled == null ? "" : String.valueOf(cell.filled.ch));
                // A locked cell shows COLOR_RIGHT even when it is the selected one.
                cell.view.setBackgroundColor(cell.locked ? COLOR_RIGHT : cell == mSelected ? COLOR_SELECTED : COLOR_BLANK);
            }
        }
        if (mAnswerAdapter != null) {
            mAnswerAdapter.notifyDataSetChanged();
        }
    }

    /** Runs the countdown on the handler: each tick sends what 1 with the remaining ms. */
    public void startGameTimer(Handler handler) {
        // Ignored after the end, before initData, or while already running, so ticks never stack.
        if (mOver || mPassLimit == null || mRunningSince >= 0) {
            return;
        }
        mHandler = handler;
        mRunningSince = SystemClock.uptimeMillis();
        // The first tick comes after a second, or sooner when less remains, e.g. 400 ms left gives
        // 400.
        handler.postDelayed(mTick, Math.min(TICK_MS, getTimeLimitRemaining()));
    }

    public void pauseTimer() {
        if (mRunningSince < 0) {
            return;
        }
        // Adds the span just run and stops the pending tick.
        mTimeUsed += SystemClock.uptimeMillis() - mRunningSince;
        mRunningSince = -1;
        mHandler.removeCallbacks(mTick);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long remain = getTimeLimitRemaining();
            // obtainMessage(what, obj) boxes remain as a Long.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_TIME, remain));
            if (remain > 0) {
                mHandler.postDelayed(this, Math.min(TICK_MS, remain));
                return;
            }
            // At 0 the timer stops, and mOver blocks further clicks and hints.
            pauseTimer();
            mOver = true;
            // Posted so the last time message is drawn first.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mEventListener.onGameFailed();
                }
            });
        }
    };

    /** Milliseconds the countdown has run. */
    public long getTimeUsed() {
        // While running, the current span counts up to now.
        return mTimeUsed + (mRunningSince >= 0 ? SystemClock.uptimeMillis() - mRunningSince : 0);
    }

    public long getTimeLimitRemaining() {
        if (mPassLimit == null) {
            return 0;
        }
        // E.g. a 60 s limit with 45,300 ms used leaves 14,700; it never goes below 0.
        return Math.max(0, mPassLimit.timeLimitSec1 * 1000L - getTimeUsed());
    }
}
