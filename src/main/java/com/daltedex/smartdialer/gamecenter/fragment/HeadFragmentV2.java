/*
 * Shows the game center header with the cup count and the sign-in and prize buttons. This fragment
 * is the click listener for all of them. onClick puts the fragment, the view and a join point into
 * a closure for the aspect entry point. onClick_aroundBody0 drops clicks that ClickUtils reports
 * as too fast, then switches on the view id. doSign opens the sign-in dialog when the stored
 * last-show time falls on a different calendar day than the given server time. The dialog's
 * dismiss listener calls the host activity's doGuide() the first time it is dismissed.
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

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.alpha.sign.SignDialogFragment;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;
import com.daltedex.smartdialer.gamecenter.activity.BenefitCenterActivity;
import com.daltedex.smartdialer.model.net.ChipInfo;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_crazygame.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.SimpleDateFormat;

public class HeadFragmentV2 extends Fragment implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private TextView mCupTv;
    /**
     * The first dismiss sets the shown flag and, when the context is a TPDTabActivity, calls its
     * doGuide(). Later dismisses find the flag set and do nothing.
     */
    private DialogOnClickListener mSignDialogListener = new DialogOnClickListener() {
        @Override
        public void onDismiss() {
            if (!PrefUtil.getKeyBoolean("key_sign_dialog_has_show",false)){
                PrefUtil.setKey("key_sign_dialog_has_show",true);
                if (getContext() instanceof TPDTabActivity){
                    ((TPDTabActivity)getContext()).doGuide();
                }
            }
        }
    };

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HeadFragmentV2.java", HeadFragmentV2.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.HeadFragmentV2", "android.view.View", "view", "", "void"), 56);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_gamecenter_head_v2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
    }

    /**
     * Must follow onViewCreated, because mCupTv is assigned in initView. The %s format prints the
     * string form of curCups.
     */
    public void bindData(ChipInfo data) {
        mCupTv.setText(String.format("%s", data.curCups));
    }

    /**
     * cup_iv and cup_tv both get this listener and share one case in the click switch.
     */
    private void initView(View container) {
        mCupTv = container.findViewById(R.id.cup_tv);
        container.findViewById(R.id.sign).setOnClickListener(this);
        container.findViewById(R.id.prize).setOnClickListener(this);
        mCupTv.setOnClickListener(this);
        container.findViewById(R.id.cup_iv).setOnClickListener(this);
    }

    public void doSign(long serverTime){
        // Once per server day: SignDialogFragment stores the server time of its last load.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // Both times are formatted in the device's default time zone and compared as yyyyMMdd
        // strings. When the key is unset, the stored time reads 0 and formats to the epoch date,
        // so any later server time differs and the dialog opens.
        if (!day.format(PrefUtil.getKeyLong("key_alpha_last_show_sign_dialog_time", 0)).equals(day.format(serverTime))) {
            showSignDialog();
        }
    }

    public void showSignDialog(){
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // add can be lost on restore. Each call adds a new dialog; the shared tag does not stop
        // duplicates.
        getChildFragmentManager().beginTransaction().add(SignDialogFragment.newInstance(mSignDialogListener), "sign_dialog").commitAllowingStateLoss();
    }

    static final void onClick_aroundBody0(HeadFragmentV2 fragment, View view, JoinPoint joinPoint){
        // Returns before the switch on a click that ClickUtils reports as fast, so a quick double
        // tap does not open two dialogs or activities.
        if (ClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.sign:
                fragment.showSignDialog();
                StatRecorder.recordEvent("path_game_center", "signin_click");
                break;
            case R.id.prize:
                BenefitCenterActivity.start(fragment.getContext());
                StatRecorder.recordEvent("path_game_center", "my_prize_click");
                break;
            // Taps on the cup icon or text are only recorded; they open nothing.
            case R.id.cup_iv:
            case R.id.cup_tv:
                StatRecorder.recordEvent("path_game_center", "total_cups_click");
                break;
            default:
                break;
        }
    }

    // Routes the click through the tracing aspect
    @Override
    public void onClick(View view){
        com.cloud.autotrack.tracer.aspect.b.a().a(new HeadClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
    }
}
