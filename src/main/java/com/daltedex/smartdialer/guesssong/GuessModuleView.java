/*
 * Binds an OptionsData to a question label and four option buttons, and reports each tap through
 * IClickCallback. The buttons map to option numbers 1 to 4 in OPTION_IDS order. updateData sets
 * their text from the options map and resets every button to enabled with the default background,
 * which clears the marks left by earlier taps.
 */
package com.daltedex.smartdialer.guesssong;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.matrix_crazygame.R;

import java.util.Map;

/**
 * The question and its four options. A wrong option is marked and disabled; the right one locks
 * all options until the next updateData.
 */
public class GuessModuleView extends LinearLayout {

    private static final int[] OPTION_IDS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};

    private final TextView mQuestionTv;
    private final TextView[] mOptionTvs = new TextView[4];
    private IClickCallback mCallback;
    private OptionsData mData;

    public GuessModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cs_view_guess_module, this);
        mQuestionTv = findViewById(R.id.question_tv);
        for (int i = 0; i < 4; i++) {
            // option is captured on each pass of the loop, so button i reports option i + 1 to
            // onOptionClick.
            final int option = i + 1;
            mOptionTvs[i] = findViewById(OPTION_IDS[i]);
            mOptionTvs[i].setOnClickListener(v -> onOptionClick(option));
        }
    }

    public void setCallback(IClickCallback callback) {
        mCallback = callback;
    }

    public void updateData(OptionsData data) {
        mData = data;
        mQuestionTv.setText(data.question);
        for (int i = 0; i < 4; i++) {
            // Options are looked up by the Integer keys 1 to 4; a missing key gives null text.
            mOptionTvs[i].setText(data.options.get(i + 1));
            mOptionTvs[i].setEnabled(true);
            mOptionTvs[i].setBackgroundResource(R.drawable.guess_option_bg);
        }
    }

    private void onOptionClick(int option) {
        // Taps before the first updateData are ignored.
        if (mData == null) {
            return;
        }
        TextView tv = mOptionTvs[option - 1];
        // With trueAnswer 2, tapping option 3 marks and disables only that button. Tapping option
        // 2 disables all four, so no further tap is accepted until updateData.
        if (option == mData.trueAnswer) {
            tv.setBackgroundResource(R.drawable.guess_option_right);
            for (TextView optionTv : mOptionTvs) {
                optionTv.setEnabled(false);
            }
            if (mCallback != null) {
                mCallback.RightAnswerClick();
            }
        } else {
            tv.setBackgroundResource(R.drawable.guess_option_wrong);
            tv.setEnabled(false);
            if (mCallback != null) {
                // A wrong tap calls WrongAnswerClick and then needShowRemove(true), in that order.
                mCallback.WrongAnswerClick();
                mCallback.needShowRemove(true);
            }
        }
    }

    public interface IClickCallback {
        void RightAnswerClick();

        void WrongAnswerClick();

        void needShowRemove(boolean needRemove);
    }

    public static class OptionsData {
        final String question;
        final Map<Integer, String> options;
        final int trueAnswer;

        public OptionsData(String question, Map<Integer, String> options, int trueAnswer) {
            this.question = question;
            this.options = options;
            this.trueAnswer = trueAnswer;
        }
    }
}
