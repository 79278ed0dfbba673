/*
 * Lists the signed-in user's recent alarms, filtered by a type chosen from a drop-down popup, with
 * pull-to-refresh. Every fetch goes through getRecentAlarm. It is started by onResume and by the
 * refresh listener, but only while the static Constants.curPosition is 3. It is also started when
 * the fragment is shown, which sets that value, and by each pull or autoRefresh. The selected
 * filter lives in type. While the popup is open, select_iv is selected, the sliding menu ignores
 * swipes and the drawer button is disabled; the popup's dismiss listener undoes all three.
 */
package com.lanmetra.activity.recently;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.activity.base.BaseFragment;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.adapter.RecentlyListAdapter;
import com.lanmetra.common.Constants;
import com.lanmetra.common.Interface;
import com.lanmetra.data.HistoryDetailBean;
import com.lanmetra.dialog.MNoticeDialog;
import com.lanmetra.param.GetRecentAlarmParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.result.GetRecentAlarmResult;
import com.lanmetra.utils.AnimPtrFrameLayout;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.DensityUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecentlyFragment extends BaseFragment {
    @InjectView(R.id.drawer_fl)
    FrameLayout drawer_fl;
    @InjectView(R.id.select_iv)
    ImageView select_iv;
    @InjectView(R.id.type_tv)
    TextView type_tv;
    @InjectView(R.id.ptrframlayout)
    AnimPtrFrameLayout ptrframlayout;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.search_ll)
    LinearLayout search_ll;
    private SlidingMenu slidingMenu;
    private PopupWindow statePop;
    private List<HistoryDetailBean> datas = new ArrayList<>();
    private RecentlyListAdapter adapter;
    /**
     * Handed to the hosting activity each time the fragment is shown, so the activity can ask for
     * a refresh.
     */
    private MNoticeDialog.RefreshDataListener listener;

    /**
     * Index into Constants.menuStr for the current filter; starts at 0 (the first menu entry) and
     * is sent as the request's type.
     */
    private int type = 0;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently, container, false);
        // Binds the annotated fields to the inflated view; onDestroyView resets them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        listener = new MNoticeDialog.RefreshDataListener() {
            @Override
            public void refreshData() {
                // Refreshes only when this screen is the current page, marked by curPosition being
                // 3.
                if (Constants.curPosition == 3) {
                    ptrframlayout.autoRefresh(true);
                }
            }
        };
        // Casts the host to MainActivity, so hosting this fragment in any other activity throws
        // ClassCastException here.
        slidingMenu = ((MainActivity) (getActivity())).getSlidingMenu();
        // Builds statePop, which the search click and onHiddenChanged then use.
        initSelectPopup();
        recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        adapter = new RecentlyListAdapter(mBaseActivity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        CommonUtils.setDrawerBtn(slidingMenu, drawer_fl);
        search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // select_iv's selected state doubles as the "popup is showing" flag for this
                // toggle.
                if (select_iv.isSelected()) {
                    select_iv.setSelected(false);
                    statePop.dismiss();
                } else {
                    statePop.showAsDropDown(search_ll, 0, 0);
                    select_iv.setSelected(true);
                    // Turns off menu swipes and the drawer button while the popup is open;
                    // onDismiss restores both.
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    drawer_fl.setClickable(false);
                }
            }
        });

        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is at its top, so a downward drag inside a
                // scrolled list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrframlayout, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getRecentAlarm();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on resume only when this page is the current one.
        if (Constants.curPosition == 3) {
            getRecentAlarm();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((BaseActivity) getActivity()).setListener(listener);
            // Marks this screen as current, which lets onResume and the refresh listener fetch.
            Constants.curPosition = 3;
            getRecentAlarm();
        } else {
            if (statePop.isShowing()) {
                // Dismissing fires onDismiss, which resets the icon, menu touch mode and drawer
                // button.
                statePop.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views; the request callbacks check ptrframlayout for null because of
        // this.
        ButterKnife.reset(this);
    }

    private void initSelectPopup() {
        ListView mTypeLv = new ListView(getContext());
        mTypeLv.setDividerHeight(0);
        mTypeLv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        List<Map<String, String>> menuData = new ArrayList<Map<String, String>>();
        int len = Constants.menuStr.length;
        // One row per menuStr entry in array order, so a row's position equals its menuStr index.
        // Tapping the third row sets type to 2 and the label to menuStr[2].
        for (int i = 0; i < len; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", Constants.menuStr[i]);
            menuData.add(map);
        }
        SimpleAdapter menuAdapter = new SimpleAdapter(getContext(), menuData, R.layout.item_listview_popwin,
                new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
        mTypeLv.setAdapter(menuAdapter);
        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type_tv.setText(Constants.menuStr[position]);
                type = position;
                statePop.dismiss();
                select_iv.setSelected(false);
                // autoRefresh starts the pull-to-refresh, whose onRefreshBegin fetches with the
                // new type.
                ptrframlayout.autoRefresh(true);
            }
        });
        // The popup spans the full width and is 135 dp tall, converted to pixels for the current
        // screen density.
        statePop = new PopupWindow(mTypeLv, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(mBaseActivity, 135.0F), true);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.login_bg);
        statePop.setBackgroundDrawable(drawable);
        // Outside touches do not dismiss it; the shown code closes it through the search toggle,
        // an item pick or hiding the fragment.
        statePop.setFocusable(false);
        statePop.setOutsideTouchable(false);
        statePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                statePop.dismiss();
                // Reverses the changes the search click made when it opened the popup.
                select_iv.setSelected(false);
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                drawer_fl.setClickable(true);
            }
        });
    }

    /**
     * 获取最近报警信息
     */
    private void getRecentAlarm() {
        // Shows the loading dialog; both callbacks hide it again.
        showDialog(true);
        Interface.GetRecentAlarm getRecentAlarm = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.GetRecentAlarm.class);
        GetRecentAlarmParam param = new GetRecentAlarmParam();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setType(type + "");
        param.initAccesskey();
        Call<BaseResult> call = getRecentAlarm.getRecentAlarm(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                // The view may have been reset while the request was in flight, so it is checked
                // before use.
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        // The result payload is parsed by Gson into the alarm list result.
                        GetRecentAlarmResult getRecentAlarmResult = gson.fromJson(result.getResult(), GetRecentAlarmResult.class);
                        // Replaces the whole list rather than appending, then scrolls back to the
                        // first item.
                        datas = getRecentAlarmResult.getAlarmList();
                        adapter.setDatas(datas);
                        recyclerView.scrollToPosition(0);
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // On transport failure the user gets a toast, the pull indicator stops and the
                // loading dialog closes; the old list stays shown.
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
                showDialog(false);
            }
        });

    }

}
