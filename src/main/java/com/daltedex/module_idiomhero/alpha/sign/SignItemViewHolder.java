/*
 * Renders one day tile of the sign-in dialog. The constructor caches the tile's child views once,
 * and bindData can then run repeatedly with a SignInfo. Each bind resets the day label, the prize
 * title and image, a mask and done mark for finished or skipped days, and the highlight for the
 * unsigned current day.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_idiomhero.R;

public class SignItemViewHolder {
    private Context context;
    private FrameLayout rootView;
    private ImageView highlightBgIv;
    private ImageView normalBgIv;
    private ImageView prizeIv;
    private ImageView prizePlaceHolderIv;
    private TextView prizeTv;
    private TextView dayTv;
    private View mask;
    private View doneIv;
    private int day;

    /**
     * day is the zero-based tile index passed by the dialog; the label shown comes from
     * SignInfo.day instead.
     */
    public SignItemViewHolder(Context context, FrameLayout root, int day) {
        this.context = context;
        this.rootView = root;
        this.day = day;
        bindView(rootView);
    }

    private void bindView(FrameLayout rootView) {
        this.highlightBgIv = rootView.findViewById(R.id.highlight_bg_iv);
        this.normalBgIv = rootView.findViewById(R.id.normal_bg_iv);
        this.prizeIv = rootView.findViewById(R.id.prize_iv);
        this.prizePlaceHolderIv = rootView.findViewById(R.id.prize_iv_placeholder);
        this.prizeTv = rootView.findViewById(R.id.prize_tv);
        this.dayTv = rootView.findViewById(R.id.day_tv);
        this.doneIv = rootView.findViewById(R.id.done_iv);
        this.mask = rootView.findViewById(R.id.mask);
    }

    public void bindData(SignInfo signInfo) {
        // Restores the real prize image and hides the placeholder on every bind.
        prizeIv.setVisibility(View.VISIBLE);
        prizePlaceHolderIv.setVisibility(View.GONE);
        // For example, day 3 gives "第3天".
        dayTv.setText(String.format("第%s天", signInfo.day));
        // For a fixed prize, a title lacking "碎片" gets it appended, so "X" becomes "X碎片". Two
        // product titles are rewritten to shorter fixed forms, and an empty title becomes the
        // suffix alone. Non-fixed prizes or missing prize info show the bare suffix and the local
        // image.
        if (signInfo.isFixPrize && signInfo.prizeInfo != null) {
            String title = signInfo.prizeInfo.title;
            if (!TextUtils.isEmpty(title)) {
                if (!title.contains("碎片")) {
                    title = title + "碎片";
                }

                if (TextUtils.equals(title, "华为P40手机碎片")) {
                    title = "华为P40碎片";
                }
                if (title.contains("iPhone11") || title.contains("iphone11")) {
                    title = "iPhone11碎片";
                }
            } else {
                title = "碎片";
            }
            prizeTv.setText(title);

            // Glide shows the local fragment drawable while loading and on failure.
            Glide.with(context).load(signInfo.prizeInfo.imgUrl)
                    .placeholder(R.drawable.sign_suipian)
                    .error(R.drawable.sign_suipian)
                    .dontAnimate()
                    .into(prizeIv);
        } else {
            prizeTv.setText("碎片");
            prizeIv.setImageResource(R.drawable.sign_suipian);
        }


        // Finished days get the mask, the done mark and the finished text color. Skipped days get
        // the mask and the finished color but no done mark. All other days get neither.
        if (signInfo.isFinished) {
            mask.setVisibility(View.VISIBLE);
            doneIv.setVisibility(View.VISIBLE);
            dayTv.setTextColor(context.getResources().getColor(R.color.alpha_sign_finish_text_color));
        } else {
            if (signInfo.isSkip) {
                mask.setVisibility(View.VISIBLE);
                doneIv.setVisibility(View.GONE);
                dayTv.setTextColor(context.getResources().getColor(R.color.alpha_sign_finish_text_color));
            } else {
                mask.setVisibility(View.GONE);
                doneIv.setVisibility(View.GONE);
            }
        }

        // Only an unfinished current day is highlighted. Once signed, it looks like the other
        // days. This block sets the final text color, except that finished and skipped days keep
        // the finished color set above.
        if (signInfo.isCurrentDay && !signInfo.isFinished) {
            highlightBgIv.setVisibility(View.VISIBLE);
            normalBgIv.setVisibility(View.INVISIBLE);
            dayTv.setTextColor(context.getResources().getColor(R.color.alpha_sign_current_day_text_color));
        } else {
            highlightBgIv.setVisibility(View.INVISIBLE);
            normalBgIv.setVisibility(View.VISIBLE);
            if (!signInfo.isFinished && !signInfo.isSkip) {
                dayTv.setTextColor(context.getResources().getColor(R.color.alpha_sign_normal_text_color));
            }
        }
    }
}
