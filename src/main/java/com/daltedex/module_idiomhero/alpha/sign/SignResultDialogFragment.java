/*
 * Shows the prize won by a sign-in. newInstance builds the caption and stores it with the image
 * URL in the arguments, onCreate reads them back, and onViewCreated fills in the text and image.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;

public class SignResultDialogFragment extends BaseDialogFragment {

    public static final String EXTRA_DESC = "extra_desc";
    public static final String EXTRA_IMG_URL = "extra_img_url";
    private TextView mDescTv;
    private String mDesc;
    private String mImgUrl;
    private DialogOnClickListener mListener;

    /**
     * Caption rule: a title lacking "碎片" gets "碎片 *1" appended, so "X" becomes "X碎片 *1". A title
     * that already contains it stays as is with no count, and an empty title becomes "碎片 *1".
     */
    public static SignResultDialogFragment newInstance(String imgUrl, String desc, DialogOnClickListener listener) {
        SignResultDialogFragment dialog = new SignResultDialogFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(desc)) {
            if (!desc.contains("碎片")) {
                desc += "碎片 *1";
            }
        } else {
            desc = "碎片" + " *1";
        }

        // The values are kept in the arguments for onCreate to read, so the fragment must be built
        // here or getArguments() returns null there.
        args.putString(EXTRA_DESC, desc);
        args.putString(EXTRA_IMG_URL, imgUrl);
        dialog.setArguments(args);
        dialog.mListener = listener;
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.mDesc = bundle.getString(EXTRA_DESC);
        this.mImgUrl = bundle.getString(EXTRA_IMG_URL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        return inflater.inflate(R.layout.dlg_sign_result, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDescTv = view.findViewById(R.id.desc);
        mDescTv.setText(mDesc);
        ImageView imageView = view.findViewById(R.id.prize_iv);
        // An empty URL falls back to the local fragment drawable; otherwise Glide shows the
        // default prize drawable while loading and on error.
        if (!TextUtils.isEmpty(mImgUrl)) {
            Glide.with(getContext()).load(mImgUrl)
                    .placeholder(R.drawable.game_center_prize_default_ic)
                    .error(R.drawable.game_center_prize_default_ic).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.sign_suipian);
        }
    }
}
