/*
 * Shows one device's history records a page at a time, filtered by a state type and an optional
 * start/end time, and can open the loaded rows as a chart. Every load goes through getHistoryData,
 * which posts page, type, times and device id. On success it replaces the list and sets the paging
 * arrows from the result; on any failure it rolls page back to shownPage. A ListView popup sets
 * type and a custom time picker sets the times, and both refresh the summary in choose_tv. Only
 * search, the arrows, onResume and the picker's dismiss listener start a load.
 */
package com.lanmetra.activity.history;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.adapter.HistoryDetailAdapter;
import com.lanmetra.common.Constants;
import com.lanmetra.common.Interface;
import com.lanmetra.data.HistoryDetailBean;
import com.lanmetra.param.GetHistoryDataParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.result.GetHistoryDataResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.DensityUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;
import com.lanmetra.utils.pickerview.TimePickerView;
import com.lanmetra.utils.pickerview.lib.WheelView;
import com.lanmetra.utils.pickerview.listener.CustomListener;
import com.lanmetra.utils.pickerview.view.BasePickerView;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HistoryDetailActivty extends BaseActivity {

    @InjectView(R.id.title_name)
    TextView title_name;
    @InjectView(R.id.drawer_fl)
    FrameLayout drawer_fl;
    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.state_tv)
    TextView state_tv;
    @InjectView(R.id.time_tv)
    TextView time_tv;
    @InjectView(R.id.top_ll)
    RelativeLayout top_ll;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String title;
    /**
     * Read from the "deviceid" extra, which is 0 when the extra is absent, and sent with every
     * request.
     */
    private int deviceid;
    private HistoryDetailAdapter adapter;
    @InjectView(R.id.left_fl)
    FrameLayout left_fl;
    @InjectView(R.id.left_iv)
    ImageView left_iv;
    @InjectView(R.id.right_fl)
    FrameLayout right_fl;
    @InjectView(R.id.right_iv)
    ImageView right_iv;
    @InjectView(R.id.choose_tv)
    TextView choose_tv;
    @InjectView(R.id.search_tv)
    TextView search_tv;
    @InjectView(R.id.list_btn)
    Button list_btn;
    @InjectView(R.id.chart_btn)
    Button chart_btn;

    private SlidingMenu slidingMenu;
    /**
     * Rows of the last successful load. It starts as an empty ArrayList and is replaced wholesale
     * rather than appended to, and it is what the chart button passes on.
     */
    private List<HistoryDetailBean> datas = new ArrayList<>();
    /**
     * Which end of the range the time wheels write to: 0 for the start, 1 for the end. The
     * picker's start and end labels set it.
     */
    private int select = 0;
    private PopupWindow statePop;
    /**
     * 1-based page for the current or next request. The arrows change it before the request is
     * sent, so while a load is in flight it can differ from shownPage.
     */
    private int page = 1;
    /** The page whose rows the list shows; a page that did not come gives way to it. */
    private int shownPage = 1;
    /**
     * -1 while nothing is picked in the state popup; otherwise the picked row's index into
     * Constants.menuStr.
     */
    private int type = -1;
    private TimePickerView pvCustomTime;
    /**
     * start_time and end_time stay null until a wheel is turned, and then hold yyyy-MM-dd HH:mm:ss
     * strings. A null value is neither sent nor shown in the summary.
     */
    private String start_time;
    private String end_time;
    /**
     * canSearch and showPop are set by the picker's own header buttons just before they dismiss
     * it. The dismiss listener reads and clears them, then searches or opens the state popup.
     */
    private boolean canSearch = false;
    private boolean showPop = false;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        title = getIntent().getStringExtra("title");
        // Defaults to 0 when the extra is missing, and 0 is then sent as the device id.
        deviceid = getIntent().getIntExtra("deviceid", 0);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        slidingMenu = initSlidingMenu(this);

        if (!CommonUtils.isEmpty(title)) {
            // With no title extra, the layout's own text stays.
            title_name.setText(title);
        }
        // Both arrows start disabled; only a successful load turns either of them on.
        left_fl.setEnabled(false);
        right_fl.setEnabled(false);
        left_iv.setEnabled(false);
        right_iv.setEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        adapter = new HistoryDetailAdapter(mBaseActivity);
        recyclerView.setAdapter(adapter);

        // The popup and the picker are built here because addListeners uses statePop, pvCustomTime
        // and slidingMenu; calling it first would hit nulls.
        initSelectPopup();
        initSelectTime();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        chart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing has loaded yet, or the last page came back empty or null, so there is
                // nothing to chart.
                if (datas == null || datas.size() == 0)
                    return;
                Bundle bundle = new Bundle();
                // The cast needs datas to be an ArrayList of Parcelable rows. The list goes into a
                // Bundle under "datas", and that Bundle is itself the "datas" extra.
                bundle.putParcelableArrayList("datas", (ArrayList<? extends Parcelable>) datas);
                startActivity(new Intent(mBaseActivity, ChartActivity.class).putExtra("datas", bundle));
            }
        });

        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search always restarts at the first page, using whatever type and times
                // are selected now.
                page = 1;
                getHistoryData();
            }
        });

        left_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back before the request is sent. If the request fails, page returns to
                // shownPage; for example, 3 becomes 2 and then, on an error, 3 again.
                page--;
                getHistoryData();
            }
        });

        right_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right is enabled only while the last load reported havemore == 1, so this asks
                // only for a page the server said exists.
                page++;
                getHistoryData();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommonUtils.setDrawerBtn(slidingMenu, drawer_fl);

        state_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state of state_tv doubles as the record of whether the popup is
                // open.
                if (state_tv.isSelected()) {
                    state_tv.setSelected(false);
                    statePop.dismiss();
                } else {
                    state_tv.setSelected(true);
                    statePop.showAsDropDown(top_ll, 0, 10);
                    // Drawer swipes and the drawer button are blocked while the popup is up; the
                    // popup's dismiss listener restores both.
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    drawer_fl.setClickable(false);
                }
            }
        });

        time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (time_tv.isSelected()) {
                    time_tv.setSelected(false);
                    pvCustomTime.dismiss();
                } else {
                    // Dismissing the state popup first fires its listener, which re-enables the
                    // drawer, so the two disabling calls below must come after this.
                    state_tv.setSelected(false);
                    statePop.dismiss();
                    time_tv.setSelected(true);
                    pvCustomTime.show(top_ll, false);
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    drawer_fl.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1 but keeps the chosen type and times.
        page = 1;
        getHistoryData();
    }

    private void initSelectTime() {
        Calendar selectedDate = Calendar.getInstance();// 系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The wheels span fifty years either side of the current year.
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 50);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 50);

        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {

                        // time_tv and title_name here are the picker layout's own header views and
                        // shadow the activity's fields. The dismiss listener clears the selection
                        // on the activity's time_tv.
                        final TextView end_tv = v.findViewById(R.id.end_tv);
                        final TextView start_tv = v.findViewById(R.id.start_tv);
                        final TextView time_tv = v.findViewById(R.id.time_tv);
                        TextView title_name = v.findViewById(R.id.title_name);
                        title_name.setText(title);

                        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });

                        // Closes the picker with a request to open the state popup; the dismiss
                        // listener does the opening.
                        v.findViewById(R.id.state_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showPop = true;
                                pvCustomTime.dismiss();
                            }
                        });

                        // Closes the picker with a pending search; the dismiss listener runs it on
                        // page 1 only if the range passes its check.
                        v.findViewById(R.id.search_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                canSearch = true;
                                pvCustomTime.dismiss();
                            }
                        });

                        time_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomTime.dismiss();
                            }
                        });

                        // The picker opens with the start label active, matching select's initial
                        // 0.
                        time_tv.setSelected(true);
                        start_tv.setSelected(true);
                        end_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                select = 1;
                                start_tv.setSelected(false);
                                end_tv.setSelected(true);
                            }
                        });

                        start_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                select = 0;
                                start_tv.setSelected(true);
                                end_tv.setSelected(false);
                            }
                        });

                        WheelView.GetDataListener getDataListener = new WheelView.GetDataListener() {
                            @Override
                            public void getData(String time) {
                                // Parsing and re-formatting with the same pattern rewrites the
                                // wheel's text in the fixed yyyy-MM-dd HH:mm:ss form before it is
                                // stored and shown.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date date = sdf.parse(time);
                                    String dateString = sdf.format(date);
                                    // The value goes to whichever end was last chosen with the
                                    // start/end labels.
                                    if (select == 1) {
                                        end_tv.setText(dateString);
                                        end_time = dateString;
                                    } else {
                                        start_tv.setText(dateString);
                                        start_time = dateString;
                                    }
                                } catch (ParseException e) {
                                    // Text that does not parse leaves both the labels and the
                                    // stored times as they were.
                                    e.printStackTrace();
                                }

                            }
                        };
                        WheelView month_wv = v.findViewById(R.id.month);
                        // All six wheels share one listener, so turning any column rewrites the
                        // whole timestamp for the active end.
                        month_wv.setGetDataListener(getDataListener);
                        WheelView year_wv = v.findViewById(R.id.year);
                        year_wv.setGetDataListener(getDataListener);

                        WheelView day_wv = v.findViewById(R.id.day);
                        day_wv.setGetDataListener(getDataListener);

                        WheelView hour_wv = v.findViewById(R.id.hour);
                        hour_wv.setGetDataListener(getDataListener);

                        WheelView min_wv = v.findViewById(R.id.min);
                        min_wv.setGetDataListener(getDataListener);

                        WheelView second_wv = v.findViewById(R.id.second);
                        second_wv.setGetDataListener(getDataListener);
                    }
                })
                .setContentSize(15)
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(3f)
                .setTextColorCenter(Color.WHITE)//设置选中项的颜色
                .setTextColorOut(Color.parseColor("#232631"))
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#232631"))
                .isDialog(false)
                .setOutSideCancelable(false)
                .setDividerType(WheelView.DividerType.FILL)
                .build();
        pvCustomTime.setOnDialogDismisListener(new BasePickerView.OnDialogDismisListener() {
            @Override
            public boolean dismis() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // An unset time makes parse throw, and the empty catch then skips the order check,
                // so the range is validated only when both ends are set.
                try {
                    Date start = sdf.parse(start_time);
                    Date end = sdf.parse(end_time);
                    // Only a start strictly after the end is rejected; equal times pass.
                    if (start.getTime() > end.getTime()) {
                        ToastUtils.showToast(mBaseActivity, "结束时间不能早于开始时间");
                        // A rejected range drops the pending search and popup request and returns
                        // false before any of the cleanup below runs.
                        canSearch = false;
                        showPop = false;
                        return false;
                    }
                } catch (Exception e) {
                }
                time_tv.setSelected(false);

                // 处理已选提示
                setChooseText();

                if (canSearch) {
                    canSearch = false;
                    page = 1;
                    getHistoryData();
                }

                if (showPop) {
                    showPop = false;
                    state_tv.setSelected(true);
                    statePop.showAsDropDown(top_ll, 0, 10);
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    drawer_fl.setClickable(false);
                } else {
                    // the popup's dismiss listener turns them back on otherwise
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                    drawer_fl.setClickable(true);
                }
                // Reached whenever the order check did not reject the range.
                return true;
            }
        });
    }

    private void initSelectPopup() {
        ListView mTypeLv = new ListView(this);
        mTypeLv.setDividerHeight(0); // 设置item间距为0
        mTypeLv.setOverScrollMode(View.OVER_SCROLL_NEVER); // 滚动到ListView边缘时不显示边缘反光等

        // One map per label, keyed "name", which the SimpleAdapter copies into
        // listview_popwind_tv; row position i therefore equals the index into Constants.menuStr.
        List<Map<String, String>> menuData = new ArrayList<Map<String, String>>();
        int len = Constants.menuStr.length;
        for (int i = 0; i < len; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", Constants.menuStr[i]);
            menuData.add(map);
        }
        SimpleAdapter menuAdapter = new SimpleAdapter(this, menuData,
                R.layout.item_listview_popwin, new String[]{"name"},
                new int[]{R.id.listview_popwind_tv});
        mTypeLv.setAdapter(menuAdapter);
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a type only updates the summary; the filter takes effect at the next
                // load.
                type = i;
                setChooseText();
                statePop.dismiss();
                state_tv.setSelected(false);
            }
        });
        // Full width and 135dp high. The focus flag passed here is overridden to false just below.
        statePop = new PopupWindow(mTypeLv, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(mBaseActivity, 135f), true);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.login_bg);
        statePop.setBackgroundDrawable(drawable);
        statePop.setFocusable(false);
        statePop.setOutsideTouchable(false);
        statePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                statePop.dismiss();
                // Whatever closes the popup, the toggle and the drawer end up restored here.
                state_tv.setSelected(false);
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                drawer_fl.setClickable(true);
            }
        });
    }

    /**
     * Builds the summary from type and the two times. For example, with type -1, start_time set
     * and end_time null it gives "已选：" + start_time + "以后"; with both times set, the two are
     * joined by "  至  ". With neither time set, only the type part, if any, follows the prefix.
     */
    private void setChooseText() {
        StringBuilder stringBuilder = new StringBuilder("已选：");
        if (type != -1) {
            stringBuilder.append(Constants.menuStr[type]);
            stringBuilder.append("； ");
        }
        if (!CommonUtils.isEmpty(start_time) && CommonUtils.isEmpty(end_time)) {
            stringBuilder.append(start_time + "以后");
        } else if (CommonUtils.isEmpty(start_time) && !CommonUtils.isEmpty(end_time)) {
            stringBuilder.append(end_time + "以前");
        } else if (!CommonUtils.isEmpty(start_time) && !CommonUtils.isEmpty(end_time)) {
            stringBuilder.append(start_time);
            stringBuilder.append("  至  ");
            stringBuilder.append(end_time);
        }
        choose_tv.setText(stringBuilder);
    }

    // 获取列表
    private void getHistoryData() {
        // The loading dialog is hidden again in both onResponse and onFailure.
        showDialog(true);
        Retrofit retrofit = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity);
        Interface.GetHistoryData getHistoryData = retrofit.create(Interface.GetHistoryData.class);

        final GetHistoryDataParam param = new GetHistoryDataParam();
        // MyApplication.mUserInfo must already be set, or this line throws.
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // No selection (-1) is sent as "0", the same value as the first menu row.
        if (type == -1)
            param.setType("0");
        else
            param.setType(type + "");
        param.setPageIndex(page + "");
        param.setDeviceid(deviceid + "");
        // An unset end is left out of the request rather than sent empty.
        if (!CommonUtils.isEmpty(start_time)) {
            param.setStart_time(start_time);
        }
        if (!CommonUtils.isEmpty(end_time)) {
            param.setEnd_time(end_time);
        }
        // Called after every other field is set.
        param.initAccesskey();

        Call<BaseResult> call = getHistoryData.getHistoryData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The dialog closes before the body is handled, whatever the result.
                showDialog(false);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        GetHistoryDataResult getHistoryDataResult = gson.fromJson(result.getResult(), GetHistoryDataResult.class);
                        // Replaces the list outright; the rows of the previous page are not kept.
                        datas = getHistoryDataResult.getDataList();
                        adapter.setDatas(datas);
                        // Records the page that is now on screen, so a later failure can roll page
                        // back to it.
                        shownPage = page;

                        // Left is enabled only when the page just loaded is not the first; after
                        // page 2 goes back to page 1, it turns off again.
                        if (page != 1) {
                            left_fl.setEnabled(true);
                            left_iv.setEnabled(true);
                        } else {
                            left_fl.setEnabled(false);
                            left_iv.setEnabled(false);
                        }

                        // Right follows the server's havemore flag, where 1 means another page
                        // exists.
                        if (getHistoryDataResult.getHavemore() == 1) {
                            right_fl.setEnabled(true);
                            right_iv.setEnabled(true);
                        } else {
                            right_fl.setEnabled(false);
                            right_iv.setEnabled(false);
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        // The server reported an error, so the list still shows shownPage, and
                        // page goes back to match it.
                        page = shownPage;
                    }

                    @Override
                    public void onNetError() {
                        page = shownPage;
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure also shows this toast before rolling page back.
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
                page = shownPage;
            }
        });
    }
}
