/*
 * Lists saved items with a selection box, and opens NowDetailActivity when a row is tapped.
 * setDatas keeps the given list by reference, and clearDatas empties that list in place.
 * onBindViewHolder shows each title's first word, the time and a state icon, and copies the bean's
 * select flag onto the box. Tapping the box flips both the box and the bean. Tapping the row
 * passes the rest of the title and the dataid to the detail screen.
 */
package com.lanmetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanmetra.R;
import com.lanmetra.activity.now.NowDetailActivity;
import com.lanmetra.data.SaveListBean;
import com.lanmetra.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MySaveAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SaveListBean> datas;

    public void setDatas(List<SaveListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    public MySaveAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mysave, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VH vh = (VH) holder;
        final SaveListBean bean = datas.get(position);
        final String title = bean.getTitle();
        if (!CommonUtils.isEmpty(title)) {
            // Shows only the text before the first space, e.g. "Room1 Meter A" shows "Room1".
            vh.place_tv.setText(title.split(" ")[0]);
        }

        if (!CommonUtils.isEmpty(bean.getAddtime())) {
            vh.time_tv.setText(bean.getAddtime());
        }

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

        // The box is restored from the bean on each bind, so selection survives holder reuse.
        if (bean.isSelect()) {
            vh.choose_iv.setSelected(true);
        } else {
            vh.choose_iv.setSelected(false);
        }

        // Flips the view and the bean together; the bean is what later binds read back.
        vh.choose_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.choose_iv.isSelected()) {
                    vh.choose_iv.setSelected(false);
                    bean.setSelect(false);
                } else {
                    vh.choose_iv.setSelected(true);
                    bean.setSelect(true);
                }
                // Redraws all rows so every box is rebound from its bean's select flag.
                notifyDataSetChanged();
            }
        });

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NowDetailActivity.class);
                if (!CommonUtils.isEmpty(title)) {
                    // Sends the title without its first word, e.g. "Room1 Meter A" becomes " Meter
                    // A" with the leading space kept. replace removes every occurrence of that
                    // word, not only the first.
                    intent.putExtra("title", title.replace(title.split(" ")[0], ""));
                }
                intent.putExtra("isFromSave", true);//收藏跳转过去
                // dataid is sent as a string under the "deviceid" key, and isFromSave tells the
                // detail screen this row is a saved item.
                intent.putExtra("deviceid", bean.getDataid() + "");
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class VH extends RecyclerView.ViewHolder {
        private TextView place_tv, time_tv;
        private ImageView state_iv;
        private ImageView choose_iv;
        private FrameLayout choose_fl;

        public VH(View itemView) {
            super(itemView);
            place_tv = itemView.findViewById(R.id.place_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            state_iv = itemView.findViewById(R.id.state_iv);
            choose_fl = itemView.findViewById(R.id.choose_fl);
            choose_iv = itemView.findViewById(R.id.choose_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
