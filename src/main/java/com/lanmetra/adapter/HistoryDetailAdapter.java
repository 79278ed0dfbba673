/*
 * Lists history records in a RecyclerView, with one item_history_detail row per bean. setDatas
 * swaps in a new list and redraws every row. onCreateViewHolder inflates a row, and VH looks up
 * its views once. onBindViewHolder then fills that row's type, value, place, time and state icon
 * from the bean at the given position.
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
import com.lanmetra.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts as an empty list, so the adapter shows no rows and does not fail before setDatas is
     * called.
     */
    private List<HistoryDetailBean> datas;

    /**
     * Keeps the caller's list by reference rather than copying it, and redraws all rows at once.
     * Passing null would make getItemCount throw.
     */
    public void setDatas(List<HistoryDetailBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public HistoryDetailAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_detail, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VH vh = (VH) holder;
        final HistoryDetailBean bean = datas.get(position);
        // The value is shown only when both value and unit are present. Otherwise the row shows
        // none, so a recycled holder keeps no earlier text, and the same applies to place and time.
        if (!CommonUtils.isEmpty(bean.getValue()) && !CommonUtils.isEmpty(bean.getUnit())) {
            vh.value_tv.setText(bean.getValue() + bean.getUnit());
        } else {
            vh.value_tv.setText("");
        }
        // getType is used directly as an index into Constants.menuStr, so every bean's type must
        // lie within that array.
        vh.type_tv.setText(Constants.menuStr[bean.getType()]);
        if (!CommonUtils.isEmpty(bean.getGroupname())) {
            vh.place_tv.setText(bean.getGroupname());
        } else {
            vh.place_tv.setText("");
        }

        if (!CommonUtils.isEmpty(bean.getAddtime())) {
            vh.time_tv.setText(bean.getAddtime());
        } else {
            vh.time_tv.setText("");
        }

        // State 0 gets the normal icon and 1 the error icon, and any other value falls to
        // item_black. Every bind therefore replaces the image a recycled holder showed.
        switch (bean.getState()) {
            case 0:
                Glide.with(context).load(R.mipmap.item_normal).into(vh.state_iv);
                break;
            case 1:
                Glide.with(context).load(R.mipmap.item_error).into(vh.state_iv);
                break;
            default:
                Glide.with(context).load(R.mipmap.item_black).into(vh.state_iv);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row's views so each bind reuses them without searching the layout again.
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
