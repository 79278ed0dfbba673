/*
 * Shows a paged, drill-down list of history nodes with keyword search and pull-to-refresh, and
 * opens a detail screen for leaf items. The current depth lives in MyApplication.selectCount, and
 * the title and request for each depth are kept under that number in MyApplication.titles and
 * MyApplication.paramMap; an item click pushes a level and the back button pops one. getData picks
 * a loader from the depth and the search text: doNowList for the top level, getNoteByLevel for a
 * stored node, searchNote when a keyword is entered. All loaders share page, isMore, isLoading and
 * datas, which drive scroll paging and the rollback of failed pages.
 */
package com.lanmetra.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.activity.base.BaseFragment;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.adapter.ListRVAdapter;
import com.lanmetra.common.Constants;
import com.lanmetra.common.Interface;
import com.lanmetra.data.ListBean;
import com.lanmetra.dialog.MNoticeDialog;
import com.lanmetra.param.GetOverViewParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.result.GetOverViewResult;
import com.lanmetra.utils.AnimPtrFrameLayout;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragment extends BaseFragment {
    @InjectView(R.id.drawer_fl)
    FrameLayout drawer_fl;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.search_ll)
    LinearLayout search_ll;
    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.title_name)
    TextView title_name;
    @InjectView(R.id.ptrframlayout)
    AnimPtrFrameLayout ptrframlayout;
    @InjectView(R.id.searchEt)
    EditText searchEt;
    @InjectView(R.id.search_fl)
    FrameLayout search_fl;

    /**
     * Shows datas, and item clicks are resolved by position against datas, so both must describe
     * the same rows.
     */
    private ListRVAdapter adapter;
    /**
     * Rows gathered across pages: a refresh load clears it first, and each later page is appended.
     */
    private List<ListBean> datas = new ArrayList<>();
    /**
     * Taken from the hosting MainActivity and handed with drawer_fl to CommonUtils.setDrawerBtn.
     */
    private SlidingMenu slidingMenu;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set from the server's havemore flag, where 1 means more; the scroll listener asks for
     * another page only while this is true.
     */
    private boolean isMore;
    /**
     * True from the start of a request until its response or failure arrives; it keeps the scroll
     * listener from starting overlapping page loads.
     */
    private boolean isLoading;
    private int page = 1;//第几页的数据
    /**
     * Registered with the hosting BaseActivity each time this fragment is shown. It triggers an
     * animated refresh only while Constants.curPosition is 2, the value onHiddenChanged sets.
     */
    private MNoticeDialog.RefreshDataListener listener;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, then injection fills the @InjectView fields, which stay null
        // until this runs.
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        listener = new MNoticeDialog.RefreshDataListener() {
            @Override
            public void refreshData() {
                if (Constants.curPosition == 2) {
                    ptrframlayout.autoRefresh(true);
                }
            }
        };
        // Assumes the host is MainActivity; any other host fails on this cast.
        this.slidingMenu = ((MainActivity) getActivity()).getSlidingMenu();

        adapter = new ListRVAdapter(getContext(), new ListRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes datas directly, so datas must hold exactly what the adapter
                // shows.
                final ListBean listBean = datas.get(position);
                // Clearing the keyword before changing level makes later refreshes through getData
                // load the new level's plain list rather than search results.
                searchEt.setText("");
                searchEt.clearFocus();
                //不是具体设备时进入下一级，否则打开设备详情
                if (listBean.getLevel() != 6) {
                    // Pushes one level. From the top list (selectCount 1), a click makes it 2 and
                    // stores this item's name and request under key 2, replacing whatever an
                    // earlier, deeper visit left there.
                    MyApplication.selectCount++;
                    back.setVisibility(View.VISIBLE);
                    MyApplication.titles.put(MyApplication.selectCount, listBean.getNotename());
                    title_name.setText(listBean.getNotename());
                    GetOverViewParam param = new GetOverViewParam();
                    param.setUserid("" + MyApplication.mUserInfo.getUserid());
                    param.setNoteid("" + listBean.getDataid());
                    param.setLevel("" + listBean.getLevel());
                    param.setGroupid("" + MyApplication.mUserInfo.getGroupid());
                    // This page index is replaced inside getNoteByLevel by the current page, which
                    // is reset to 1 just below, before the request goes out.
                    param.setPageIndex("" + page);
                    param.initAccesskey();
                    // The same object is reused by back, search and refresh at this depth, and
                    // getNoteByLevel writes the token and page into it in place.
                    MyApplication.paramMap.put(MyApplication.selectCount, param);
                    page = 1;
                    adapter.clearDatas();
                    getNoteByLevel(param, true);
                } else {
                    // Level 6 items are leaves: the detail screen receives the item's name as its
                    // title and its device id.
                    startActivity(new Intent(mBaseActivity, HistoryDetailActivty.class).putExtra("title",
                            listBean.getNotename()).putExtra("deviceid", listBean.getDeviceid()));
                }

            }
        });
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops one level. At depth 3 this moves to 2 and reloads with titles[2] and
                // paramMap[2]; reaching 1 restores the top title, hides back and reloads the
                // overview.
                searchEt.setText("");
                searchEt.clearFocus();
                MyApplication.selectCount--;
                page=1;
                adapter.clearDatas();
                if (MyApplication.selectCount == 1) {
                    title_name.setText("历史数据");
                    back.setVisibility(View.GONE);
                    doNowList(true);
                } else {
                    title_name.setText(MyApplication.titles.get(MyApplication.selectCount));
                    getNoteByLevel(MyApplication.paramMap.get(MyApplication.selectCount), true);
                }
            }
        });
        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is allowed only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh drops any search keyword and reloads page 1 of the current level
                // through getData.
                searchEt.setText("");
                page = 1;
                getData(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last row is fully visible during a downward scroll: with 20 rows,
                // last visible index 19 equals itemCount - 1.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1
                        && dy > 0) {//向下滚动
                    if (isMore && !isLoading) {
                        // The page is raised before the request. If the request fails, the loaders
                        // lower it again, so page 2 becomes 3 and falls back to 2.
                        page++;
                        getData(false);
                    }
                }
            }
        });
        CommonUtils.setDrawerBtn(slidingMenu, drawer_fl);
        search_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button always starts from page 1 and replaces the list. An empty
                // keyword reloads the plain list of the current level; otherwise searchNote runs
                // unscoped with noteid and level "-1" at the top level, or scoped to the stored
                // node's id and level deeper down.
                page = 1;
                String keyword=searchEt.getText().toString();
                //说明在第一级
                if (MyApplication.selectCount == 1) {
                    if (!CommonUtils.isEmpty(keyword)) {
                        searchNote(searchEt.getText().toString(), "-1", "-1", true);
                    } else {
                        doNowList(true);
                    }
                } else {
                    if (CommonUtils.isEmpty(searchEt.getText().toString())) {
                        getNoteByLevel(MyApplication.paramMap.get(MyApplication.selectCount), true);
                    } else {
                        searchNote(searchEt.getText().toString(),
                                MyApplication.paramMap.get(MyApplication.selectCount).getNoteid(),
                                MyApplication.paramMap.get(MyApplication.selectCount).getLevel(), true);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when Constants.curPosition marks this fragment as the one last shown.
        if (Constants.curPosition == 2) {
            page = 1;
            getData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown, it hands its refresh listener to the host, claims
        // position 2, empties the adapter and reloads page 1.
        if (!hidden) {
            ((BaseActivity) getActivity()).setListener(listener);
            Constants.curPosition = 2;
            adapter.clearDatas();
            page = 1;
            getData(true);
        }
    }

    /**
     * Chooses the loader from the depth and the search text, and restores the title and back
     * button for the current depth. Refresh paths pass true; the scroll listener passes false
     * after raising page.
     */
    private void getData(boolean isRefresh) {
        if (MyApplication.selectCount == 1) {
            title_name.setText("历史数据");
            back.setVisibility(View.GONE);
            if (CommonUtils.isEmpty(searchEt.getText().toString())) {
                doNowList(isRefresh);
            } else {
                searchNote(searchEt.getText().toString(), "-1", "-1", isRefresh);
            }
        } else {//是具体某一项
            title_name.setText(MyApplication.titles.get(MyApplication.selectCount));
            back.setVisibility(View.VISIBLE);
            if (CommonUtils.isEmpty(searchEt.getText().toString())) {
                getNoteByLevel(MyApplication.paramMap.get(MyApplication.selectCount), isRefresh);
            } else {
                searchNote(searchEt.getText().toString(), MyApplication.paramMap.get(MyApplication.selectCount).getNoteid(),
                        MyApplication.paramMap.get(MyApplication.selectCount).getLevel(), isRefresh);
            }
        }
    }

    /**
     * Loads the top-level overview for the user's group at the current page; no node id or level
     * is sent.
     */
    private void doNowList(final boolean isRefresh) {
        showDialog(true);
        isLoading = true;
        //历史数据
        Interface.GetOverView getOverView = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.GetOverView.class);
        GetOverViewParam param = new GetOverViewParam();
        param.setGroupid("" + MyApplication.mUserInfo.getGroupid());
        param.setPageIndex("" + page);
        param.setUserid("" + MyApplication.mUserInfo.getUserid());
        param.initAccesskey();

        final Call<BaseResult> call = getOverView.getOverView(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The dialog, the loading flag and the refresh header are reset before the body is
                // examined, so they also stop on error responses. ptrframlayout is null once
                // onDestroyView has reset the views.
                showDialog(false);
                isLoading = false;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // A refresh replaces datas, while a later page is appended to it. The top
                        // level always passes true to setDatas.
                        GetOverViewResult getOverViewResult = new Gson().fromJson(result.getResult(), GetOverViewResult.class);
                        if (isRefresh) {
                            datas.clear();
                        }
                        isMore = getOverViewResult.getHavemore() == 1;
                        datas.addAll(getOverViewResult.getGroupidList());
                        adapter.setDatas(datas, true);
                    }

                    // a page that did not come is asked for again by the next scroll
                    @Override
                    public void onNetError() {
                        // Only scroll loads roll back, and never below page 1, since refreshes
                        // already request page 1.
                        if (!isRefresh && page > 1) page--;
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!isRefresh && page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failures show a toast, then undo the same state as onResponse,
                // including the page rollback.
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
                isLoading = false;
                if (!isRefresh && page > 1) page--;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Loads the children of the node described by param, either a stored paramMap entry or the
     * fresh one from a click. The token and page are written into that same object, so the stored
     * entry carries the last page requested.
     */
    private void getNoteByLevel(final GetOverViewParam param, final boolean isRefresh) {
        isLoading = true;
        showDialog(true);
        Interface.GetNoteByLevel getNoteByLevel = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.GetNoteByLevel.class);
        param.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        param.setPageIndex("" + page);
        param.initAccesskey();
        final Call<BaseResult> call = getNoteByLevel.getNoteByLevel(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                isLoading = false;
                showDialog(false);
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetOverViewResult getOverViewResult = new Gson().fromJson(result.getResult(), GetOverViewResult.class);
                        if (isRefresh) {
                            datas.clear();
                        }
                        isMore = getOverViewResult.getHavemore() == 1;
                        datas.addAll(getOverViewResult.getGroupidList());
                        // isShow is false only when the parent node's level is the string "5"; the
                        // level comes from the request, not from the returned rows.
                        boolean isShow = !param.getLevel().equals("5");
                        adapter.setDatas(datas, isShow);
                    }

                    // a page that did not come is asked for again by the next scroll
                    @Override
                    public void onNetError() {
                        if (!isRefresh && page > 1) page--;
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!isRefresh && page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                isLoading = false;
                if (!isRefresh && page > 1) page--;
                showDialog(false);
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Searches by keyword within one node, or across everything when noteid and level are "-1".
     * Unlike the other loaders, it does not call showDialog.
     */
    private void searchNote(String keyword,String noteid, String level, final boolean isRefresh) {
        isLoading = true;
        Interface.SearchNote searchNote = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.SearchNote.class);
        final GetOverViewParam param = new GetOverViewParam();
        param.setUserid("" + MyApplication.mUserInfo.getUserid());
        param.setNoteid("" + noteid);
        param.setLevel("" + level);
        param.setGroupid("" + MyApplication.mUserInfo.getGroupid());
        param.setPageIndex("" + page);
        param.setKeyword(keyword);
        param.initAccesskey();
        final Call<BaseResult> call = searchNote.searchNote(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                isLoading = false;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetOverViewResult getOverViewResult = new Gson().fromJson(result.getResult(), GetOverViewResult.class);
                        if (isRefresh) {
                            datas.clear();
                        }
                        isMore = getOverViewResult.getHavemore() == 1;
                        datas.addAll(getOverViewResult.getGroupidList());
                        // A top-level search sends level "-1", so its rows get isShow true.
                        boolean isShow = !param.getLevel().equals("5");
                        adapter.setDatas(datas, isShow);
                    }

                    // a page that did not come is asked for again by the next scroll
                    @Override
                    public void onNetError() {
                        if (!isRefresh && page > 1) page--;
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!isRefresh && page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                isLoading = false;
                if (!isRefresh && page > 1) page--;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views; network callbacks that arrive later check ptrframlayout
        // against null for this reason.
        ButterKnife.reset(this);
    }
}
