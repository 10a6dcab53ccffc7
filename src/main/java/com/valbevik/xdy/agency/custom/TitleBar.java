package com.valbevik.xdy.agency.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbevik.xdy.agency.R;

/**
 * 标题栏: a back text and the screen's title.
 */
public class TitleBar extends LinearLayout {
    private TextView tvBack, tvTitle;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        tvBack = findViewById(R.id.tv_bar_back);
        tvTitle = findViewById(R.id.tv_bar_title);
    }

    /**
     * The context must be the Activity: back finishes it and the title is its title.
     */
    public void initTitleBar(Context context) {
        final Activity activity = (Activity) context;
        tvTitle.setText(activity.getTitle());
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
