package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the UI kit's URL image view: fetches nothing, so the layout's placeholder shows. */
public class TUrlImageView extends ImageView {

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
    }
}
