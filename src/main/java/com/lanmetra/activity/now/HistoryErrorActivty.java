/*
 * Shows a paged, pull-to-refresh list of past alarms for one device and lets the user filter it by
 * state and by a start/end time. The state popup and a full-screen time picker both open below
 * top_ll, and while either is open the sliding menu swipe and drawer button are locked. The picker
 * only writes start_time/end_time and sets the flags canSearch and showPop. Its dismiss listener
 * then reads those flags to start a search or open the state popup. Every load goes through
 * getHistoryAlarm, which posts the filters and page number and, on reply, replaces or extends
 * datas and records whether more pages exist.
 */
package com.lanmetra.activity.now;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.adapter.HistoryErrorAdapter;
import com.lanmetra.common.Constants;
import com.lanmetra.common.Interface;
import com.lanmetra.data.HistoryAlarmBean;
import com.lanmetra.dialog.MNoticeDialog;
import com.lanmetra.param.GetHistoryAlarmParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.result.GetHistoryAlarmResult;
import com.lanmetra.utils.AnimPtrFrameLayout;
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

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryErrorActivty extends BaseActivity {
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
    @InjectView(R.id.choose_tv)
    TextView choose_tv;
    @InjectView(R.id.search_tv)
    TextView search_tv;
    @InjectView(R.id.ptrframlayout)
    AnimPtrFrameLayout ptrframlayout;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SlidingMenu slidingMenu;
    private TimePickerView pvCustomTime;

    /**
     * -1 means no state picked; otherwise an index into Constants.menuStr1, taken directly from
     * the popup list position.
     */
    private int state = -1;
    /**
     * Both times hold "yyyy-MM-dd HH:mm:ss" strings written by the picker wheels; they stay null
     * until picked, and each is sent as a filter only when non-empty.
     */
    private String start_time;
    private String end_time;
    /**
     * 0 sends wheel changes to start_time and start_tv, 1 to end_time and end_tv.
     */
    private int select = 0;
    /**
     * Set by the picker's search button; the picker's dismiss listener reads it once and clears
     * it.
     */
    private boolean canSearch;
    private String title;
    private String deviceid;
    /**
     * Set by the picker's state button; the dismiss listener then opens statePop and clears it.
     */
    private boolean showPop = false;
    /**
     * 1-based page of the latest request: bumped by scrolling, reset to 1 by refresh, search and
     * resume, and stepped back when a later page fails.
     */
    private int page = 1;
    /**
     * Server's has-more flag from the last successful reply; scrolling loads the next page only
     * while it is true.
     */
    private boolean isMore;

    private LinearLayoutManager linearLayoutManager;
    private HistoryErrorAdapter adapter;
    /**
     * Rows gathered across pages, passed whole to the adapter after each successful load.
     */
    private List<HistoryAlarmBean> datas = new ArrayList<>();

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Either extra may be absent: an empty title leaves the layout's heading, and deviceid is
        // passed unchanged into every request.
        title = getIntent().getStringExtra("title");
        deviceid = getIntent().getStringExtra("deviceid");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_history_error);
    }

    @Override
    protected void initViews() {
        super.initViews();
        slidingMenu = initSlidingMenu(this);
        // The 历史告警 suffix is added only when a title came with the intent.
        if (!CommonUtils.isEmpty(title))title_name.setText(title + "历史告警");

        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HistoryErrorAdapter(mBaseActivity);
        recyclerView.setAdapter(adapter);

        // The click listeners call statePop and pvCustomTime without null checks, so both must be
        // built before any click can reach them.
        initSelectPopup();
        initSelectTime();

    }

    @Override
    protected void addListeners() {
        super.addListeners();

        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the RecyclerView itself is at its top; the list
                // is checked instead of the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 makes the reply clear datas before adding rows.
                page = 1;
                getHistoryAlarm();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 rows, the next page is asked for only when row 19 is fully
                // visible and the user keeps scrolling down (dy > 0).
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    if (dy > 0) {
                        // isMore stops paging once the server reports no more, and isLoading must
                        // be false so an in-flight request is not repeated.
                        if (isMore && !isLoading) {
                            page++;
                            getHistoryAlarm();
                        }
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the current state and time filters from the first page.
                page = 1;
                // 查询
                getHistoryAlarm();
            }
        });

        CommonUtils.setDrawerBtn(slidingMenu, drawer_fl);

        // replaced by the listener set right below
        state_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state_tv.isSelected()) {
                    state_tv.setSelected(false);
                } else {
                    state_tv.setSelected(true);
                    statePop.showAsDropDown(top_ll, 0, 0);
                }
            }
        });

        // Opening drops the popup 10 px below top_ll and locks the sliding menu and drawer button;
        // the popup's dismiss listener unlocks them.
        state_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state_tv.isSelected()) {
                    state_tv.setSelected(false);
                    statePop.dismiss();
                } else {
                    state_tv.setSelected(true);
                    statePop.showAsDropDown(top_ll, 0, 10);

                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    drawer_fl.setClickable(false);
                }
            }
        });

        time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (time_tv.isSelected()) {
                    time_tv.setSelected(false);
                    pvCustomTime.dismiss();
                } else {
                    // Closes the state popup first, so only one overlay is open at a time.
                    state_tv.setSelected(false);
                    statePop.dismiss();
                    time_tv.setSelected(true);
                    pvCustomTime.show(top_ll, false);

                    // Set after statePop.dismiss() because that popup's dismiss listener unlocks
                    // the menu when it was showing; the picker's dismiss listener lifts this lock
                    // later.
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    drawer_fl.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installed only once; when it fires it starts the pull-to-refresh animation, which
        // reloads page 1 through onRefreshBegin.
        if (getListener() == null) {
            setListener(new MNoticeDialog.RefreshDataListener() {
                @Override
                public void refreshData() {
                    ptrframlayout.autoRefresh(true);
                }
            });
        }

        // Every return to the screen reloads from page 1, replacing any pages loaded by scrolling.
        page = 1;

        getHistoryAlarm();
    }

    private void initSelectTime() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The picker allows 50 years before to 50 years after the current time.
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 50);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 50);

        // The select callback is empty: the times come from the wheels as they move, through the
        // GetDataListener below, not from this callback.
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(final View v) {
                        // The custom layout repeats the top bar, so its title, back, state, search
                        // and time controls are wired again here; state and search only set flags
                        // and close the picker.
                        final TextView end_tv = v.findViewById(R.id.end_tv);
                        final TextView start_tv = v.findViewById(R.id.start_tv);
                        TextView time_tv = v.findViewById(R.id.time_tv);
                        TextView state_tv = v.findViewById(R.id.state_tv);
                        state_tv.setText(" 状态 ");
                        state_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dismiss listener sees showPop and opens the state popup
                                // after the picker closes.
                                showPop = true;
                                pvCustomTime.dismiss();
                            }
                        });
                        TextView title_name = v.findViewById(R.id.title_name);
                        if (!CommonUtils.isEmpty(title))title_name.setText(title + "历史告警");
                        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        TextView search_tv = v.findViewById(R.id.search_tv);
                        search_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dismiss listener sees canSearch and reloads page 1 with the
                                // picked times.
                                canSearch = true;
                                pvCustomTime.dismiss();

                            }
                        });
                        time_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                        // Start is highlighted as the field being edited, matching the initial
                        // select of 0.
                        time_tv.setSelected(true);
                        start_tv.setSelected(true);

                        end_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                select = 1;
                                start_tv.setSelected(false);
                                end_tv.setSelected(true);
                            }
                        });

                        start_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                select = 0;
                                start_tv.setSelected(true);
                                end_tv.setSelected(false);
                            }
                        });

                        WheelView.GetDataListener getDataListener = new WheelView.GetDataListener() {
                            @Override
                            public void getData(String time) {
                                // Parsing and reformatting brings the wheel string to yyyy-MM-dd
                                // HH:mm:ss; a string that fails to parse is logged and leaves both
                                // times unchanged.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date date = sdf.parse(time);
                                    String format = sdf.format(date);
                                    // Example: after end_tv is tapped (select 1), turning any
                                    // wheel updates only end_tv and end_time until start_tv is
                                    // tapped.
                                    if (select == 1) {
                                        end_tv.setText(format);
                                        end_time = format;
                                    } else {
                                        start_tv.setText(format);
                                        start_time = format;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        ((WheelView) v.findViewById(R.id.month)).setGetDataListener(getDataListener);
                        ((WheelView) v.findViewById(R.id.year)).setGetDataListener(getDataListener);
                        ((WheelView) v.findViewById(R.id.day)).setGetDataListener(getDataListener);
                        ((WheelView) v.findViewById(R.id.hour)).setGetDataListener(getDataListener);
                        ((WheelView) v.findViewById(R.id.min)).setGetDataListener(getDataListener);
                        ((WheelView) v.findViewById(R.id.second)).setGetDataListener(getDataListener);
                    }
                })
                .setContentSize(15)
                .setType(new boolean[]{true, true, true, true, true, true})// 全部显示
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(3)
                .setTextColorCenter(Color.WHITE) //设置选中项的颜色
                .setTextColorOut(Color.parseColor("#232631")) //设置没有被选中项的颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.parseColor("#232631")) //设置分割线的颜色
                .isDialog(false)
                .setOutSideCancelable(false)
                .setDividerType(WheelView.DividerType.FILL)
                .build();
        pvCustomTime.setOnDialogDismisListener(new BasePickerView.OnDialogDismisListener() {
            @Override
            public boolean dismis() {
                // The order check runs only when both times parse; an unset time makes parse
                // throw, the empty catch swallows it, and the close goes on unchecked.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date start = sdf.parse(start_time);
                    Date end = sdf.parse(end_time);

                    // Example: a start one second after the end shows the toast, clears both
                    // pending actions so neither a search nor the popup follows, and returns false
                    // before time_tv is deselected or the menu unlocked.
                    if (start.getTime() > end.getTime()) {
                        ToastUtils.showToast(mBaseActivity, "结束时间不能早于开始时间");
                        canSearch = false;
                        showPop = false;
                        return false;
                    }
                } catch (Exception e) {
                }
                time_tv.setSelected(false);
                // The summary is rebuilt on every accepted close, even without a search, so
                // choose_tv can show times that the list does not yet use.
                setChooseText();
                // The flag is cleared before loading so a later plain close does not search again.
                if (canSearch) {
                    canSearch = false;
                    page = 1;
                    getHistoryAlarm();
                }

                // Reopening the popup here keeps the menu locked, because control passes straight
                // from the picker to statePop.
                if (showPop) {
                    showPop = false;
                    state_tv.setSelected(true);
                    statePop.showAsDropDown(top_ll, 0, 10);

                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    drawer_fl.setClickable(false);
                } else {
                    // With no popup to show, the sliding menu swipe and the drawer button come
                    // back on; the popup's dismiss listener does it otherwise.
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                    drawer_fl.setClickable(true);
                }
                return true;
            }
        });
    }

    /**
     * Built once in initSelectPopup; used by the state tab, the list's item clicks and the
     * picker's dismiss listener.
     */
    private PopupWindow statePop;

    private void initSelectPopup() {
        //popwindow的listview初始化
        final ListView mTypeLv = new ListView(this);
        mTypeLv.setDividerHeight(0);
        List<Map<String, String>> menuData = new ArrayList<Map<String, String>>();
        // One row per entry of Constants.menuStr1, so a clicked position is always a valid index
        // back into that array.
        for (int i = 0, len = Constants.menuStr1.length; i < len; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", Constants.menuStr1[i]);
            menuData.add(map);
        }
        SimpleAdapter menuAdapter = new SimpleAdapter(this, menuData, R.layout.item_listview_popwin,
                new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
        mTypeLv.setAdapter(menuAdapter);

        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a state only updates the summary; the list reloads on the next search,
                // refresh or resume.
                state = position;
                setChooseText();
                statePop.dismiss();
                state_tv.setSelected(false);
            }
        });

        //popwindow弹出框
        statePop = new PopupWindow(mTypeLv, RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(mBaseActivity, 135), true);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.login_bg);
        statePop.setBackgroundDrawable(drawable);
        statePop.setFocusable(false);
        statePop.setOutsideTouchable(false);
        // Whatever closes the popup, this clears the state tab's selection and unlocks the sliding
        // menu and drawer button.
        statePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                statePop.dismiss();
                state_tv.setSelected(false);
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                drawer_fl.setClickable(true);

            }
        });
    }

    /**
     * Example: state 2 and only a start time S gives "已选：" + menuStr1[2] + "； S以后"; with nothing
     * picked it stays "已选：".
     */
    private void setChooseText() {
        StringBuilder stringBuilder = new StringBuilder("已选：");
        if (state != -1) {
            stringBuilder.append(Constants.menuStr1[state]);
            stringBuilder.append("； ");
        }
        // Only a start gives "S以后", only an end "E以前", both "S  至  E", and neither adds no time
        // text.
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

    /**
     * Each call shows the loading dialog and posts one page request built from the current
     * filters; replies come back on the Retrofit callback.
     */
    private void getHistoryAlarm() {
        showDialog(true);

        Interface.GetHistoryAlarm getHistoryAlarm = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.GetHistoryAlarm.class);
        GetHistoryAlarmParam param = new GetHistoryAlarmParam();
        // MyApplication.mUserInfo is read without a null check, so it must be set before this
        // screen loads.
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        if (!CommonUtils.isEmpty(start_time))param.setStart_time(start_time);
        if (!CommonUtils.isEmpty(end_time))param.setEnd_time(end_time);
        // No chosen state is sent as "0", the same value as the first menu entry; any other
        // position is sent as its decimal string.
        if (state == -1) {
            param.setState("0");
        } else {
            param.setState(state + "");
        }
        param.setDeviceid(deviceid);
        param.setPageIndex(page);
        param.initAccesskey();
        // The page this request asked for; the callbacks compare it with page to spot replies that
        // a newer refresh or search has overtaken.
        final int pageIndex = page;
        // The param object is flattened into a form map by CommonUtils.getPostMap for the POST.
        retrofit2.Call<BaseResult> call = getHistoryAlarm.getHistoryAlarm(CommonUtils.getPostMap(param));
        //回调
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                // ptrframlayout is null after ViewInjector.reset, and the reply can arrive after
                // that, so the check is needed.
                if (ptrframlayout != null)ptrframlayout.refreshComplete();
                // ResultHandler.Handle examines the body and calls exactly one of the three
                // callbacks below.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result field holds a JSON string, which Gson parses into the typed
                        // result.
                        GetHistoryAlarmResult getHistoryAlarmResult = new Gson().fromJson(result.getResult(), GetHistoryAlarmResult.class);
                        // A reply for a page that a refresh or search has since replaced is
                        // dropped.
                        if (pageIndex != page) return;
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            datas.clear();
                        }
                        datas.addAll(getHistoryAlarmResult.getAlarmList());
                        adapter.setDatas(datas);
                        // havemore of 1 means another page exists; any other value stops scroll
                        // paging.
                        isMore = getHistoryAlarmResult.getHavemore() == 1;
                    }

                    // On network or server errors the list and isMore keep their previous values,
                    // a page that did not come is asked for again by the next scroll, and the
                    // dialog is already closed above.
                    @Override
                    public void onNetError() {
                        if (pageIndex == page && page > 1) page--;
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (pageIndex == page && page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResult> call, Throwable t) {
                // Transport failures show a toast, then follow the same page rollback as server
                // errors.
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
                // Example: page 3 fails while page is still 3, so page drops to 2 and the next
                // end-of-list scroll asks for 3 again; a failed page 1 stays 1.
                if (pageIndex == page && page > 1) page--;
                if (ptrframlayout != null)ptrframlayout.refreshComplete();
            }
        });
    }
}
