/*
 * Turns a list of history readings passed in the launching intent into one chart page per reading
 * type, shown in a vertical pager. getIntentData reads and reverses the list, and initViews
 * converts each reading into a DataEntity, groups them by type 1 to 11, and builds a page for each
 * non-empty group through setChartDatas. Each page is added to the shared views list, which the
 * pager adapter then shows in ascending type order. initViews relies on datas having already been
 * set by getIntentData.
 */
package com.lanmetra.activity.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.youngkaaa.yviewpager.YViewPager;

import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.adapter.ChartPagerAdapter;
import com.lanmetra.common.Constants;
import com.lanmetra.data.DataEntity;
import com.lanmetra.data.HistoryDetailBean;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.view.MyChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartActivity extends BaseActivity {
    @InjectView(R.id.viewpager)
    YViewPager viewpager;
    @InjectView(R.id.back)
    FrameLayout back;
    /**
     * Readings from the intent, in reversed order after getIntentData.
     */
    private List<HistoryDetailBean> datas;
    /**
     * Pages built by setChartDatas, in the order they will appear in the pager.
     */
    private List<View> views = new ArrayList<>();
    /**
     * One bucket per reading type; datas1 holds type 1, up to datas11 for type 11.
     */
    private List<DataEntity> datas1 = new ArrayList<>();
    private List<DataEntity> datas2 = new ArrayList<>();
    private List<DataEntity> datas3 = new ArrayList<>();
    private List<DataEntity> datas4 = new ArrayList<>();
    private List<DataEntity> datas5 = new ArrayList<>();
    private List<DataEntity> datas6 = new ArrayList<>();
    private List<DataEntity> datas7 = new ArrayList<>();
    private List<DataEntity> datas8 = new ArrayList<>();
    private List<DataEntity> datas9 = new ArrayList<>();
    private List<DataEntity> datas10 = new ArrayList<>();
    private List<DataEntity> datas11 = new ArrayList<>();

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The list is read from a bundle extra, and both the extra and the list inside it are
        // named "datas".
        datas = getIntent().getBundleExtra("datas").getParcelableArrayList("datas");
        if (datas != null && datas.size() != 0) {
            // Reversing here also sets the point order inside every chart, since each bucket keeps
            // the order in which readings are visited.
            Collections.reverse(datas);
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        this.setContentView(R.layout.activity_chart);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Each reading's value string is parsed as a float, and its add time is parsed with the
        // same pattern and turned into milliseconds for the chart's x position.
        for (int i = 0; i < datas.size(); i++) {
            HistoryDetailBean bean = datas.get(i);
            DataEntity dataEntity = new DataEntity();
            dataEntity.setFloat(Float.parseFloat(bean.getValue()));
            dataEntity.setType(bean.getType());
            dataEntity.setUnit(bean.getUnit());
            dataEntity.setThreshold_value(bean.getThreshold_value());
            dataEntity.setTime(CommonUtils.getDateFormat(bean.getAddtime(), "yyyy-MM-dd HH:mm:ss").getTime());
            // Types outside 1 to 11 match no case and are left out of every chart.
            switch (bean.getType()) {
                case 1:
                    datas1.add(dataEntity);
                    break;
                case 2:
                    datas2.add(dataEntity);
                    break;
                case 3:
                    datas3.add(dataEntity);
                    break;
                case 4:
                    datas4.add(dataEntity);
                    break;
                case 5:
                    datas5.add(dataEntity);
                    break;
                case 6:
                    datas6.add(dataEntity);
                    break;
                case 7:
                    datas7.add(dataEntity);
                    break;
                case 8:
                    datas8.add(dataEntity);
                    break;
                case 9:
                    datas9.add(dataEntity);
                    break;
                case 10:
                    datas10.add(dataEntity);
                    break;
                case 11:
                    datas11.add(dataEntity);
                    break;
            }
        }
        // Only non-empty buckets get a page, so with readings of types 2 and 7 the pager has two
        // pages, in that order.
        if (datas1.size() != 0) {
            setChartDatas(datas1);
        }
        if (datas2.size() != 0) {
            setChartDatas(datas2);
        }
        if (datas3.size() != 0) {
            setChartDatas(datas3);
        }
        if (datas4.size() != 0) {
            setChartDatas(datas4);
        }
        if (datas5.size() != 0) {
            setChartDatas(datas5);
        }
        if (datas6.size() != 0) {
            setChartDatas(datas6);
        }
        if (datas7.size() != 0) {
            setChartDatas(datas7);
        }
        if (datas8.size() != 0) {
            setChartDatas(datas8);
        }
        if (datas9.size() != 0) {
            setChartDatas(datas9);
        }
        if (datas10.size() != 0) {
            setChartDatas(datas10);
        }
        if (datas11.size() != 0) {
            setChartDatas(datas11);
        }
        // The adapter is created once, after every page has been added to views.
        viewpager.setAdapter(new ChartPagerAdapter(views));
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setChartDatas(List<DataEntity> list) {
        // Inflated against the pager for its layout params but not attached, because the adapter
        // adds it later.
        View view = LayoutInflater.from(ChartActivity.this).inflate(R.layout.layout_chart, viewpager, false);
        MyChartView chartView = view.findViewById(R.id.curersView);
        TextView textView = view.findViewById(R.id.name_tv);
        // The first entry's type picks the title, which is safe because every entry in a bucket
        // shares one type.
        textView.setText(Constants.menuStr[list.get(0).getType()]);
        chartView.setEntityList(list);
        // y_max starts at 0, so when all values are negative the top of the axis stays at 0.
        float y_max = 0, y_min = 0;
        for (int i = 0; i < list.size(); i++) {
            float value = list.get(i).getFloat();
            // Seeding y_min from the first value keeps it from being stuck at 0 when all values
            // are positive.
            if (i == 0) {
                y_min = value;
            }

            if (value > y_max) {
                y_max = value;
            }
            if (value < y_min) {
                y_min = value;
            }

        }
        float y_Space = 0;
        // A range of 1 or less gets a fixed height of 1 with steps of 0.2, so values 4.0 and 4.5
        // give an axis from 4.0 to 5.0.
        if (y_max - y_min <= 1.0f) {
            y_max = y_min + 1.0f;
            y_Space = 0.2f;
        } else {
            // round the axis bounds to multiples of 5
            if (y_max % 5.0f != 0) {
                // Raises the top to the next multiple of 5, so 12.7 becomes 15.
                y_max = y_max + (5.0f - (y_max % 5.0f));
            }

            if (y_min % 5.0f != 0) {
                // Lowers the bottom to the multiple of 5 below it; for example, -3 becomes -5.
                y_min = (float) (Math.floor(y_min / 5.0f) * 5.0f);
            }
            // Five equal steps, so values 3.2 and 12.7 give 0 to 15 with steps of 3, and values -8
            // and -3 give -10 to 0 with steps of 2.
            y_Space = (y_max - y_min) / 5.0f;

        }
        chartView.setY_max(y_max);
        chartView.setY_min(y_min);
        chartView.setY_Space(y_Space);
        chartView.setUnit(list.get(0).getUnit());

        LinearLayout info_rl = view.findViewById(R.id.info_rl);
        TextView time_tv = view.findViewById(R.id.time_tv);
        TextView value_tv = view.findViewById(R.id.value_tv);
        // Hands the chart the info row and its two text views so it can fill in a point's time and
        // value.
        chartView.setInfo(info_rl, time_tv, value_tv);
        chartView.setType(Constants.menuStr[list.get(0).getType()]);
        // Adding the page here is what makes it appear in the pager built at the end of initViews.
        views.add(view);
    }
}
