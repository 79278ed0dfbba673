/*
 * Shows one device reading as eleven fixed rows in a RecyclerView, using the bean's A, B and C
 * voltages, A, B and C currents, its leakage current and its A to D temperatures. setDatas stores
 * a single bean and redraws. getItemCount reports 11 rows once a bean is set and 0 before.
 * onBindViewHolder maps each position to one field, its unit and its state, and picks a label from
 * Constants.menuStr.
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
import com.lanmetra.data.NowDetailBean;
import com.lanmetra.utils.CommonUtils;

public class NowDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * A single bean rather than a list; each row shows a different field of it.
     */
    private NowDetailBean data;

    public void setDatas(NowDetailBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public NowDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_now_detail, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VH vh = (VH) holder;
        if (data != null) {

            // Labels start at menuStr index 1, so position 0 shows menuStr[1] and position 10
            // shows menuStr[11]. menuStr therefore needs at least 12 entries.
            vh.name_tv.setText(Constants.menuStr[position + 1]);

            // Every row shows the same time, the bean's addtime.
            if (!CommonUtils.isEmpty(data.getAddtime())) {
                vh.time_tv.setText(data.getAddtime());
            }
            // The defaults cover positions that set nothing. The three voltage rows set no state,
            // so they always keep state 0 and the normal icon.
            String value = "";
            String unit = "";
            int state = 0;
            // The three current rows share one current state, while the leakage row and each
            // temperature row have their own state.
            switch (position) {
                case 0:
                    value = data.getA_voltage();
                    unit = data.getVoltage_unit();
                    break;
                case 1:
                    value = data.getB_voltage();
                    unit = data.getVoltage_unit();
                    break;
                case 2:
                    value = data.getC_voltage();
                    unit = data.getVoltage_unit();
                    break;
                case 3:
                    value = data.getA_current();
                    unit = data.getCurrent_unit();
                    state = data.getCurrent_state();
                    break;
                case 4:
                    value = data.getB_current();
                    unit = data.getCurrent_unit();
                    state = data.getCurrent_state();
                    break;
                case 5:
                    value = data.getC_current();
                    unit = data.getCurrent_unit();
                    state = data.getCurrent_state();
                    break;
                case 6:
                    value = data.getLeakage_current();
                    unit = data.getLeakage_current_unit();
                    state = data.getLeakage_current_state();
                    break;
                case 7:
                    value = data.getA_temperature();
                    unit = data.getTemperature_unit();
                    state = data.getA_temperature_state();
                    break;
                case 8:
                    value = data.getB_temperature();
                    unit = data.getTemperature_unit();
                    state = data.getB_temperature_state();
                    break;
                case 9:
                    value = data.getC_temperature();
                    unit = data.getTemperature_unit();
                    state = data.getC_temperature_state();
                    break;
                case 10:
                    value = data.getD_temperature();
                    unit = data.getTemperature_unit();
                    state = data.getD_temperature_state();
                    break;
            }

            // The unit is appended without a space, e.g. value "220" and unit "V" show "220V".
            if (!CommonUtils.isEmpty(value)) {
                vh.value_tv.setText(value + unit);
            }

            // State 0 gets the normal icon and 1 the error icon, and any other value gets
            // item_black.
            switch (state) {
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
    }

    @Override
    public int getItemCount() {
        // 11 matches cases 0 through 10 above. Until setDatas receives a non-null bean the list is
        // empty.
        return data == null ? 0 : 11;
    }

    private class VH extends RecyclerView.ViewHolder {
        private TextView name_tv, time_tv, value_tv;
        private ImageView state_iv;

        public VH(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            value_tv = itemView.findViewById(R.id.value_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            state_iv = itemView.findViewById(R.id.state_iv);
        }
    }
}
