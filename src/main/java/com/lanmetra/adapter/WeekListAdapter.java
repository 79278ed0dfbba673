/*
 * Binds WeekListBean reports to item_week rows, showing title and time. A tapped row's reportid
 * goes to the OnItemClickListener given at construction. setDatas replaces the whole list and
 * redraws all rows.
 */
package com.lanmetra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmetra.R;
import com.lanmetra.data.WeekListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists weekly reports (title and time). Tapping a row hands its reportid to the listener.
 */
public class WeekListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WeekListBean> datas;
    /**
     * Must be non-null, since the row click calls it without a check.
     */
    private OnItemClickListener listener;

    /**
     * Receives only the id string of the tapped report, not the bean.
     */
    public interface OnItemClickListener {
        void onItemClick(String reportid);
    }

    public WeekListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Starts empty, so the adapter can be attached before data arrives.
        datas = new ArrayList<>();
    }

    public void setDatas(List<WeekListBean> datas) {
        // Held by reference; must not be null, since getItemCount calls size on it.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_week, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VH vh = (VH) holder;
        final WeekListBean bean = datas.get(position);
        vh.title_tv.setText(bean.getTitle());
        vh.time_tv.setText(bean.getTime());
        // Rebound on each bind, so the click reports the bean now shown in this row.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(bean.getReportid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        private TextView title_tv, time_tv;

        public VH(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
        }
    }
}
