/*
 * Lists history alarms in a RecyclerView and opens AlarmDetailActivity when a row is tapped.
 * setDatas replaces the list and redraws every row. onBindViewHolder fills the state text and
 * icon, type, value, time and handling note from the bean. The click listener it attaches forwards
 * those same values, plus the shown state text, as intent extras.
 */
package com.lanmetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmetra.R;
import com.lanmetra.activity.recently.AlarmDetailActivity;
import com.lanmetra.common.Constants;
import com.lanmetra.data.HistoryAlarmBean;
import com.lanmetra.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryErrorAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Initialised empty, so getItemCount returns 0 until setDatas supplies data.
     */
    private List<HistoryAlarmBean> datas = new ArrayList<>();

    public void setDatas(List<HistoryAlarmBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public HistoryErrorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_alarm, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VH vh = (VH) holder;
        final HistoryAlarmBean bean = datas.get(position);
        // State 0 shows "normal" with the normal icon. States 1 (active alarm) and 2 (platform
        // warning) share the error icon and differ only in their text.
        switch (bean.getState()) {
            case 0:
                vh.state_tv.setText("正常");
                Glide.with(context).load(R.mipmap.history_alarm_normal).into(vh.state_iv);
                break;
            case 1:
                vh.state_tv.setText("主动告警");
                Glide.with(context).load(R.mipmap.history_alarm_error).into(vh.state_iv);
                break;
            case 2:
                vh.state_tv.setText("平台预警");
                Glide.with(context).load(R.mipmap.history_alarm_error).into(vh.state_iv);
                break;
        }

        // The type number is used directly as an index into Constants.menuStr, so it must be
        // within that array's bounds.
        vh.type_tv.setText(Constants.menuStr[bean.getType()]);

        if (!CommonUtils.isEmpty(bean.getValue())) {
            vh.value_tv.setText(bean.getValue());
        } else {
            vh.value_tv.setText("");
        }

        if (!CommonUtils.isEmpty(bean.getAddtime())) {
            vh.time_tv.setText(bean.getAddtime());
        } else {
            vh.time_tv.setText("");
        }

        // A nonempty content marks the alarm as handled, shown after a "handled:" prefix.
        // Otherwise the row reads "not yet handled".
        if (!CommonUtils.isEmpty(bean.getContent())){
            vh.content_tv.setText("已处理："+bean.getContent());
        }else {
            vh.content_tv.setText("暂未处理");
        }
        // A new listener is set on every bind, so the one on a recycled holder always refers to
        // the current bean.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the state as the displayed text rather than its
                // number, and dataid as a string, e.g. 42 is sent as "42". The title extra is
                // fixed to "history alarm".
                context.startActivity(new Intent(context, AlarmDetailActivity.class)
                        .putExtra("groupname", bean.getGroupname())
                        .putExtra("type", bean.getType())
                        .putExtra("state", vh.state_tv.getText().toString())
                        .putExtra("value", bean.getValue())
                        .putExtra("time", bean.getAddtime())
                        .putExtra("title", "历史告警")
                        .putExtra("dataid", bean.getDataid() + "")
                        .putExtra("content", bean.getContent())
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        private TextView type_tv, time_tv, state_tv, value_tv, content_tv;
        private ImageView state_iv;

        public VH(View itemView) {
            super(itemView);
            type_tv = itemView.findViewById(R.id.type_tv);
            value_tv = itemView.findViewById(R.id.value_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            state_tv = itemView.findViewById(R.id.state_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
            state_iv = itemView.findViewById(R.id.state_iv);
        }
    }
}
