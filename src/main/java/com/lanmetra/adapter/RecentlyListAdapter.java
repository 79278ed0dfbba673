/*
 * Binds HistoryDetailBean alarms to item_recently rows in a RecyclerView. setDatas swaps in a
 * whole list and redraws every row. Each bind fills the texts and loads a state icon with Glide.
 * It also sets a click that opens DealDialog with the alarm's dataid and type.
 */
package com.lanmetra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmetra.R;
import com.lanmetra.common.Constants;
import com.lanmetra.data.HistoryDetailBean;
import com.lanmetra.dialog.DealDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists recent alarms: value with unit, type name, place, time and a handled/unhandled icon.
 * Tapping a row opens DealDialog for that alarm.
 */
public class RecentlyListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HistoryDetailBean> datas;

    public RecentlyListAdapter(Context context) {
        this.context = context;
        // Starts empty, so getItemCount works before the first setDatas.
        datas = new ArrayList<>();
    }

    public void setDatas(List<HistoryDetailBean> datas) {
        // Kept by reference, not copied; must not be null, since getItemCount calls size on it.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recently, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        final HistoryDetailBean bean = datas.get(position);
        // Joined with no space: value 220 and unit V show as 220V.
        vh.value_tv.setText(bean.getValue() + bean.getUnit());
        // The type indexes Constants.menuStr, which has 12 entries, so a type outside 0 to 11
        // throws ArrayIndexOutOfBoundsException.
        vh.type_tv.setText(Constants.menuStr[bean.getType()]);
        vh.place_tv.setText(bean.getGroupname());
        vh.time_tv.setText(bean.getAddtime());
        // State 1 is an unhandled alarm, 2 a handled one.
        switch (bean.getState()) {
            case 1:
                Glide.with(context).load(R.mipmap.item_error).into(vh.state_iv);
                break;
            case 2:
                Glide.with(context).load(R.mipmap.item_normal).into(vh.state_iv);
                break;
        }
        // A new listener is set on each bind, capturing this position's bean and replacing the one
        // from the row's earlier use.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DealDialog dealDialog = new DealDialog(context);
                dealDialog.setDataid(bean.getDataid());
                dealDialog.setType(bean.getType());
                dealDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's views, so findViewById runs once per created row, not on every bind.
     */
    private class VH extends RecyclerView.ViewHolder {
        private TextView type_tv, place_tv, time_tv, value_tv;
        private ImageView state_iv;

        public VH(View itemView) {
            super(itemView);
            value_tv = itemView.findViewById(R.id.value_tv);
            type_tv = itemView.findViewById(R.id.type_tv);
            place_tv = itemView.findViewById(R.id.place_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            state_iv = itemView.findViewById(R.id.state_iv);
        }
    }
}
