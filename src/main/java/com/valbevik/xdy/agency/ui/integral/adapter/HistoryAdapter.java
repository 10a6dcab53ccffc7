/*
 * Shows a list of HistoryBean records as rows of item_integral_history: the layout id goes to the
 * RecyclerAdapter base, and onBindView copies each bean's type name, integral change and formatted
 * timestamp into the row's three text views.
 */
package com.valbevik.xdy.agency.ui.integral.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valbevik.xdy.agency.R;
import com.valbevik.xdy.agency.adapter.RecyclerAdapter;
import com.valbevik.xdy.agency.adapter.RecyclerHolder;
import com.valbevik.xdy.agency.ui.integral.bean.HistoryBean;
import com.valbevik.xdy.agency.util.TimeUtil;

import java.util.List;

public class HistoryAdapter extends RecyclerAdapter<HistoryBean> {

    public HistoryAdapter(Context context, List<HistoryBean> mData) {
        super(context, mData, R.layout.item_integral_history);
    }

    @Override
    public void onBindView(RecyclerHolder holder, HistoryBean bean, int position) {
        TextView tv_title = holder.getTextView(R.id.tv_title);
        TextView tv_grade = holder.getTextView(R.id.tv_grade);
        TextView tv_time = holder.getTextView(R.id.tv_time);
        tv_title.setText(bean.typeName);
        tv_grade.setText(bean.integralChange);
        // The timestamp is shown through TimeUtil with the YYYYMMDDnHHMM pattern rather than as
        // its raw value.
        tv_time.setText(TimeUtil.timeFormat(bean.timestamp, TimeUtil.YYYYMMDDnHHMM));

    }
}
