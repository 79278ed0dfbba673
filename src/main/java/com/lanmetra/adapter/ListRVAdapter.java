/*
 * Lists places in a RecyclerView with a name, an optional time and a state icon, and reports taps
 * back to the owner. The owner supplies an OnItemClickListener at construction and feeds rows
 * through setDatas. clearDatas empties the current list in place. onBindViewHolder fills each
 * item_list row and decides per row whether the time is visible.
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
import com.lanmetra.data.ListBean;
import com.lanmetra.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ListRVAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ListBean> datas;
    /**
     * Called for every row tap, so the constructor must not be given null.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to true, so rows show their time until setDatas passes false.
     */
    private boolean showTime = true;

    public ListRVAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.onItemClickListener = listener;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference along with the showTime flag, false hiding the time of
     * every row.
     */
    public void setDatas(List<ListBean> datas, boolean showTime) {
        this.datas = datas;
        this.showTime = showTime;
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, and after setDatas that list is the caller's own, so the caller's
     * list is emptied too.
     */
    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VH vh = (VH) holder;
        ListBean bean = datas.get(position);
        // The listener receives the position captured at this bind, which the owner uses as an
        // index into the list it passed in.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position);
            }
        });

        // Both branches set the text, so a recycled holder never keeps an earlier row's name or
        // time.
        if (!CommonUtils.isEmpty(bean.getNotename())) {
            vh.place_tv.setText(bean.getNotename());
        } else {
            vh.place_tv.setText("");
        }

        if (!CommonUtils.isEmpty(bean.getLast_time())) {
            vh.time_tv.setText(bean.getLast_time());
        } else {
            vh.time_tv.setText("");
        }

        // State 0 gets the normal icon and 1 the error icon, and every other value gets
        // item_black.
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

        // Level 6 rows, and every row when the caller asks so, hide the time. Both branches set
        // visibility because holders are reused.
        if (!showTime || bean.getLevel() == 6) {
            vh.time_tv.setVisibility(View.GONE);
        } else {
            vh.time_tv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        private TextView place_tv, time_tv;
        private ImageView state_iv;

        public VH(View itemView) {
            super(itemView);
            place_tv = itemView.findViewById(R.id.place_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            state_iv = itemView.findViewById(R.id.state_iv);
        }
    }

    /**
     * Implemented by the owner to learn the adapter position of a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
