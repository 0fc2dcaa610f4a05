/*
 * Builds an untitled dialog that lists each awarded item on its own text line, as its title
 * followed by *1, with a button that dismisses it.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.AwardChipsItem;

import java.util.List;

/** Lists the prizes won from the red packet; its button closes it. */
public class GetBenefitPrizeDialog extends Dialog {

    public GetBenefitPrizeDialog(Context context, List<AwardChipsItem> list) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_get_benefit_prize);
        LinearLayout prizes = findViewById(R.id.ll_prizes);
        // The list must not be null, and an empty list leaves the prize area blank. The text views
        // are created in code, not taken from the layout.
        for (AwardChipsItem item : list) {
            TextView tv = new TextView(context);
            tv.setText(item.title + " *1");
            prizes.addView(tv);
        }
        findViewById(R.id.btn_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
