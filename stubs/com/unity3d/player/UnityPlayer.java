// Stand-in for the Unity engine's player view: no engine, only a placeholder with the engine's
// soft-input dialog (ended through UnityPlayer$11) and a dialog that ends the player (UnityPlayer$13).
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UnityPlayer extends LinearLayout {
    /** The text the game reads from soft input. */
    String mInputString;
    private String mInputBeforeEdit;
    private AlertDialog mSoftInputDialog;

    /** A job the engine runs on the UI thread. */
    abstract class d {
        d(byte unused) {
        }

        abstract void a();
    }

    public UnityPlayer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("牌局引擎（替身）");
        addView(text);
        Button input = new Button(context);
        input.setText("输入文字");
        input.setOnClickListener(v -> showSoftInput(mInputString));
        addView(input);
        Button end = new Button(context);
        end.setText("结束牌局");
        end.setOnClickListener(v -> new AlertDialog.Builder(getContext()).setMessage("结束牌局？")
                .setPositiveButton("结束", new UnityPlayer$13(this)).setNegativeButton("取消", null).show());
        addView(end);
    }

    public void showSoftInput(String text) {
        mInputString = mInputBeforeEdit = text;
        EditText edit = new EditText(getContext());
        edit.setText(text);
        mSoftInputDialog = new AlertDialog.Builder(getContext()).setView(edit)
                .setPositiveButton("确定", (dialog, which) -> reportSoftInputStr(edit.getText().toString(), 1, false))
                .setNegativeButton("取消", (dialog, which) -> reportSoftInputStr(null, 1, true))
                .setOnCancelListener(dialog -> reportSoftInputStr(null, 1, true))
                .show();
    }

    /** Soft input ended: hands the result to the game. */
    void reportSoftInputStr(String str, int closeCode, boolean cancel) {
        new UnityPlayer$11(this, cancel, str, closeCode).a();
    }

    void nativeSetInputString(String str) {
        mInputString = str;
    }

    void nativeSoftInputClosed() {
        if (mSoftInputDialog != null) {
            mSoftInputDialog.dismiss();
            mSoftInputDialog = null;
        }
    }

    /** Cancels soft input: the text typed since it opened is dropped. */
    static void access$8000(UnityPlayer player) {
        player.mInputString = player.mInputBeforeEdit;
    }

    /** Ends the player and its activity. */
    void d() {
        nativeSoftInputClosed();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
