/*
 * Binds one day cell of the sign-in strip through SignItemViewHolder and turns the result into a
 * short code. The code is the prize text, then one letter each for the mask and the done mark (V
 * visible, G otherwise), then H for the highlight and C for the current-day text colour, with N
 * meaning off. One inflated cell and one holder serve every bind, so each bindData call must set
 * every view again, not only the ones its state turns on.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfoCrazy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class SignItemViewHolderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout cell = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.item_sign_day, null);
    private final SignItemViewHolder holder = new SignItemViewHolder(activity, cell, 0);

    // Day cells: prize title rules, generic prize; mask, done mark, highlight and text colour per day state.
    @Test
    public void dayCellRules() {
        assertEquals("华为P40碎片 GGNN", bind(true, "华为P40手机", false, false, false));
        assertEquals("iPhone11碎片 VVNN", bind(true, "iphone11 Pro", true, false, false));
        // Finished and current together give VVNN, the same as finished alone, so the done state
        // wins over the highlight.
        assertEquals("耳机碎片 VVNN", bind(true, "耳机碎片", true, false, true));
        assertEquals("话费碎片 VGNN", bind(true, "话费", false, true, false));
        // An empty title still yields the bare suffix, and the current, unfinished day gets both
        // the highlight and the current colour.
        assertEquals("碎片 GGHC", bind(true, "", false, false, true));
        // With isFixPrize false the title is ignored, and the prize image checked next is the
        // generic fragment drawable left by this last bind.
        assertEquals("碎片 GGNN", bind(false, "话费", false, false, false));
        assertEquals(R.drawable.sign_suipian,
                shadowOf(((ImageView) cell.findViewById(R.id.prize_iv)).getDrawable()).getCreatedFromResId());
        assertEquals("第3天", text(R.id.day_tv).getText().toString());
    }

    private String bind(boolean fix, String title, boolean finished, boolean skip, boolean current) {
        SignInfo info = new SignInfo();
        info.day = 3;
        info.isFixPrize = fix;
        info.prizeInfo = new BenefitPrizeInfoCrazy();
        info.prizeInfo.title = title;
        info.isFinished = finished;
        info.isSkip = skip;
        info.isCurrentDay = current;
        holder.bindData(info);
        boolean high = cell.findViewById(R.id.highlight_bg_iv).getVisibility() == View.VISIBLE;
        // Checked on each bind: the highlight image is visible exactly when the normal background
        // is INVISIBLE.
        assertEquals(high, cell.findViewById(R.id.normal_bg_iv).getVisibility() == View.INVISIBLE);
        boolean currentColor = text(R.id.day_tv).getCurrentTextColor() == activity.getColor(R.color.alpha_sign_current_day_text_color);
        return text(R.id.prize_tv).getText() + " " + v(R.id.mask) + v(R.id.done_iv) + (high ? "H" : "N") + (currentColor ? "C" : "N");
    }

    private TextView text(int id) {
        return cell.findViewById(id);
    }

    private String v(int id) {
        // INVISIBLE also reads as G, so the code tells visible apart from not visible and nothing
        // finer.
        return cell.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "G";
    }
}
