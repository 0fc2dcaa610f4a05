package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * The pet illustration: a radio row picks one of three pets (1001 pig, 1002 dog, 1003 cat) and
 * the picture and text show the chosen one.
 */
public class PetlllustrationDialog extends BaseDialog {
    /** -1 until PetChangeListener has seen the first (initial) check. */
    int tempPetId = -1;
    int mCurrentPetId = 1001;
    private ImageView mPetIv;
    private TextView mPetNameTv;

    public PetlllustrationDialog(@NonNull Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_pet_illustration);
        mPetIv = findViewById(R.id.pet_image);
        mPetNameTv = findViewById(R.id.pet_name);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RadioGroup group = findViewById(R.id.pet_group);
        group.setOnCheckedChangeListener(new PetChangeListener(this));
        // RadioGroup.check would call the listener twice; one button change calls it once.
        ((RadioButton) findViewById(R.id.mZhuRb)).setChecked(true);
    }

    void configView() {
        if (mCurrentPetId == 1001) {
            mPetIv.setImageResource(R.drawable.idiom_pet_zhu);
            mPetNameTv.setText("金猪");
        } else if (mCurrentPetId == 1002) {
            mPetIv.setImageResource(R.drawable.idiom_pet_rentougou);
            mPetNameTv.setText("人头狗");
        } else {
            mPetIv.setImageResource(R.drawable.idiom_pet_mao);
            mPetNameTv.setText("招财猫");
        }
    }
}
