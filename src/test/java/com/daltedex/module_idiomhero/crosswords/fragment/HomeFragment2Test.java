/*
 * Drives the idiom game's home screen through Robolectric to check the pets entry, the pet dialog
 * and the lottery entry. The test taps the icon and then the label, and switches pets with the
 * dialog's radio buttons. It reads the stat records that these taps produce from ShadowLog. Last,
 * it follows the lottery entry into LotteryActivity and waits there for its red packet dialog.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.LotteryRedPacketDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.PetlllustrationDialog;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class HomeFragment2Test {

    /**
     * Keeps only the "pet_below" records of the StatRecorder tag. The greedy ".*=" strips
     * everything up to the last '=', so a message ending in "=0}" gives "0}". All such values are
     * joined in log order.
     */
    private static String petStats() {
        return ShadowLog.getLogsForTag("StatRecorder").stream().filter(i -> i.msg.contains("pet_below"))
                .map(i -> i.msg.replaceAll(".*=", "")).collect(Collectors.joining());
    }

    // Pets entry (icon held off for 800 ms, label) opens the pet dialog; radio shows the pet; lottery entry.
    @Test
    public void petsAndLottery() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View icon = home.findViewById(R.id.pets_entry);
        icon.performClick();
        Dialog pets = ShadowDialog.getLatestDialog();
        assertTrue(pets instanceof PetlllustrationDialog && pets.isShowing());
        // The icon is disabled as soon as it is tapped, and the check at 47 shows that 800 ms of
        // idle time enables it again.
        assertFalse(icon.isEnabled());
        App.idle(800);
        assertTrue(icon.isEnabled());
        TextView name = pets.findViewById(R.id.pet_name);
        assertEquals("金猪", name.getText().toString());
        // Showing the dialog with its first pet has not produced any pet_below record yet.
        assertEquals("", petStats());
        pets.findViewById(R.id.mRentougouRb).performClick();
        assertEquals("人头狗", name.getText().toString());
        pets.findViewById(R.id.mMaoRb).performClick();
        assertEquals("招财猫", name.getText().toString());
        // Each of the two radio taps adds exactly one record, in tap order.
        assertEquals("0}1}", petStats());
        pets.findViewById(R.id.close_iv).performClick();
        assertFalse(pets.isShowing());
        home.findViewById(R.id.pets_entry_label).performClick();
        // The label opens a new dialog instance rather than showing the closed one again.
        assertTrue(ShadowDialog.getLatestDialog() != pets && ShadowDialog.getLatestDialog().isShowing());
        home.findViewById(R.id.lottery_entry).performClick();
        LotteryActivity lottery = App.next(LotteryActivity.class);
        // The red packet dialog is added to LotteryActivity asynchronously, so the test waits for
        // the fragment with that tag instead of asserting at once.
        App.waitFor(() -> lottery.getSupportFragmentManager().findFragmentByTag("lottery_red_packet") instanceof LotteryRedPacketDialog);
    }
}
