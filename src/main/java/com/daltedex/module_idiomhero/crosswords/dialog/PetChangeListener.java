/*
 * Handles pet radio selection in PetlllustrationDialog by mapping the checked button to a pet id,
 * recording the pet being left on later changes, and refreshing the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.widget.RadioGroup;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.manager.SoundManager;

class PetChangeListener implements RadioGroup.OnCheckedChangeListener {
    final PetlllustrationDialog dialog;

    PetChangeListener(PetlllustrationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A tempPetId of -1 marks the first callback: it becomes 1001, and no sound or stat is
        // recorded.
        if(dialog.tempPetId == -1){
            dialog.tempPetId = 1001;
        }else{
            SoundManager.getSoundManager().playClickEnter();
            // Reads the pet id before it is reassigned below, so the stat logs the pet being left:
            // 1001 gives 0, 1002 gives 1, and any other id gives 2.
            int leftPetIndex = dialog.mCurrentPetId == 1001 ? 0 : dialog.mCurrentPetId == 1002 ? 1 : 2;
            StatRecorder.record("path_idiomsword_yuanbao", "key_click_pet_below", leftPetIndex);
        }

        // Any checked button other than mZhuRb or mRentougouRb maps to 1003.
        dialog.mCurrentPetId = checkedId == R.id.mZhuRb ? 1001 : checkedId == R.id.mRentougouRb ? 1002 : 1003;
        dialog.configView();
    }
}
