/*
 * Shows a drill-down list of monitoring nodes, and for a chosen level-5 node a paged list of its
 * weekly reports in a second pull-to-refresh pane. The depth of the drill-down lives in
 * MyApplication.selectCount, where 1 is the top. The request and title for each depth are kept in
 * MyApplication.paramMap and titles, keyed by depth, so back, resume and reshow can rebuild the
 * current screen. Each of the four loaders follows the same steps: it sets page to 1 on refresh or
 * advances it, posts a Retrofit call, appends the result to datas or weekDatas, and steps page
 * back when a load-more fails. page, isMore and isLoading are shared by both lists.
 */
package com.lanmetra.activity.week;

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
import com.lanmetra.adapter.WeekListAdapter;
import com.lanmetra.common.Constants;
import com.lanmetra.common.Interface;
import com.lanmetra.data.ListBean;
import com.lanmetra.data.WeekListBean;
import com.lanmetra.dialog.MNoticeDialog;
import com.lanmetra.param.GetOverViewParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.result.GetOverViewResult;
import com.lanmetra.result.GetWeaklyReportListResult;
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

/**
 * 监测周报页面
 */

public class WeekFragment extends BaseFragment {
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
    @InjectView(R.id.m_ptrframlayout)
    AnimPtrFrameLayout m_ptrframlayout;
    @InjectView(R.id.m_recyclerView)
    RecyclerView m_recyclerView;
    /**
     * This adapter is handed the whole datas list after every successful load, not only the newest
     * page.
     */
    private ListRVAdapter adapter;
    /**
     * Holds the node rows of every loaded page. A refresh clears it only in the success callback,
     * so the old rows stay until the new first page arrives.
     */
    private List<ListBean> datas = new ArrayList<>();
    /**
     * Holds the report rows of every loaded page, handled the same way as datas.
     */
    private List<WeekListBean> weekDatas = new ArrayList<>();
    private SlidingMenu slidingMenu;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager m_linearLayoutManager;
    /**
     * The activity is given this listener each time the fragment is shown. Its refresh reloads
     * whichever pane the current depth calls for.
     */
    private MNoticeDialog.RefreshDataListener listener;
    /**
     * A 1-based page index shared by all four loaders. Every switch to another list has to go
     * through a refresh, which resets it to 1.
     */
    private int page = 1;
    /**
     * Set from the last response's havemore == 1. Both scroll listeners read it, so it only
     * describes the list that was loaded last.
     */
    private boolean isMore;
    /**
     * Set before each request and cleared in both onResponse and onFailure. It stops a scroll from
     * starting a second page load while one is still in flight.
     */
    private boolean isLoading;
    /**
     * The node whose weekly reports getWeaklyReportList requests. It comes either from the clicked
     * level-5 item or from the param saved at the current depth.
     */
    private String noteid;
    private WeekListAdapter weekAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The @InjectView fields stay null until ButterKnife.inject runs here, so initViews and
        // addListeners must run after createView.
        View view = inflater.inflate(R.layout.fragment_week, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        listener = new MNoticeDialog.RefreshDataListener() {
            @Override
            public void refreshData() {
                // Acts only while this tab is current, that is, curPosition 4. At depth 1 the
                // check stops before the paramMap lookup. Deeper, a saved level of 5 or more picks
                // the report pane, and anything else picks the node pane. autoRefresh runs that
                // pane's onRefreshBegin, which does the actual load. parseInt expects the saved
                // level to be a numeric string.
                if (Constants.curPosition == 4) {
                    if (MyApplication.selectCount != 1 && Integer.parseInt(MyApplication.paramMap.get(MyApplication.selectCount).getLevel()) >= 5) {
                        GetOverViewParam param = MyApplication.paramMap.get(MyApplication.selectCount);
                        noteid = param.getNoteid();
                        showWeekList(true);
                        m_ptrframlayout.autoRefresh(true);
                    } else {
                        showWeekList(false);
                        ptrframlayout.autoRefresh(true);
                    }
                }
            }
        };

        // The fragment has to be hosted by MainActivity, or this cast throws.
        slidingMenu = ((MainActivity) getActivity()).getSlidingMenu();

        adapter = new ListRVAdapter(getContext(), new ListRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ListBean bean = datas.get(position);
                searchEt.setText("");
                searchEt.clearFocus();
                // Items of level 6 do nothing on click. Any other item adds one to the depth and
                // stores its title and request under the new depth for back to use. For example,
                // tapping a level-3 node at depth 1 gives selectCount 2, and paramMap[2] holds its
                // dataid with level "3". getNoteByLevel then loads its children. A level-5 node
                // switches to the report pane instead.
                if (bean.getLevel() != 6) {
                    MyApplication.selectCount++;
                    back.setVisibility(View.VISIBLE);
                    MyApplication.titles.put(MyApplication.selectCount, bean.getNotename());
                    title_name.setText(bean.getNotename());
                    GetOverViewParam param = new GetOverViewParam();
                    param.setUserid(MyApplication.mUserInfo.getUserid() + "");
                    param.setNoteid(bean.getDataid() + "");
                    param.setLevel(bean.getLevel() + "");
                    param.setGroupid(MyApplication.mUserInfo.getGroupid()+"");
                    // getNoteByLevel overwrites this page index before it sends the request.
                    param.setPageIndex(page+"");
                    param.initAccesskey();
                    MyApplication.paramMap.put(MyApplication.selectCount, param);
                    // Emptying the adapter first keeps the parent's rows off screen while the
                    // child level loads.
                    adapter.clearDatas();
                    if (bean.getLevel() < 5) {
                        getNoteByLevel(param, true);
                    } else {
                        showWeekList(true);
                        noteid = bean.getDataid() + "";
                        getWeaklyReportList(true);
                    }
                }
            }
        });
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        weekAdapter = new WeekListAdapter(getContext(), new WeekListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String reportid) {
                // The report is opened in WebViewActivity by its id, with type 0.
                startActivity(new Intent(mBaseActivity,WebViewActivity.class).putExtra("reportid",reportid).putExtra("type",0));
            }
        });
        m_linearLayoutManager = new LinearLayoutManager(getContext());
        m_recyclerView.setLayoutManager(m_linearLayoutManager);
        m_recyclerView.setAdapter(weekAdapter);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back always returns to the node pane, one depth up. Reaching depth 1 restores
                // the fixed title, hides back and reloads the top overview. Any other depth
                // reloads the param and title saved for that depth. Clearing the search text first
                // keeps the reload unfiltered.
                showWeekList(false);
                searchEt.setText("");
                searchEt.clearFocus();
                MyApplication.selectCount--;
                adapter.clearDatas();
                if (MyApplication.selectCount == 1) {
                    title_name.setText("监测周报");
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
                // A pull starts only when the node list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The search text is cleared before getData, so a pull always brings back the
                // unfiltered list.
                searchEt.setText("");
                getData(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when scrolling down and the last item is fully visible. For
                // example, with 20 rows, once position 19 is fully visible and dy > 0,
                // getData(false) requests page + 1, provided isMore is set and nothing is loading.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && dy > 0) {
                    if (isMore && !isLoading) {
                        getData(false);
                    }
                }
            }
        });
        m_ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, m_recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getWeaklyReportList(true);
            }
        });
        m_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same paging rule for the report list. It shares isMore and isLoading with the
                // node list.
                if (m_linearLayoutManager.findLastCompletelyVisibleItemPosition() == m_linearLayoutManager.getItemCount() - 1 && dy > 0) {
                    if (isMore && !isLoading) {
                        getWeaklyReportList(false);
                    }
                }
            }
        });
        CommonUtils.setDrawerBtn(slidingMenu, drawer_fl);
        search_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button reloads from page 1. getData sees the non-empty search text
                // and routes the request to searchNote.
                getData(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only if this tab is current, choosing the pane the same way as the
        // refresh listener.
        if (Constants.curPosition == 4) {
            if (MyApplication.selectCount != 1 && Integer.parseInt(MyApplication.paramMap.get(MyApplication.selectCount).getLevel()) >= 5) {
                GetOverViewParam param = MyApplication.paramMap.get(MyApplication.selectCount);
                noteid = param.getNoteid();
                showWeekList(true);
                getWeaklyReportList(true);
            } else {
                showWeekList(false);
                getData(true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the fragment registers its listener with the activity and marks tab 4 as
        // current before reloading. The node branch also empties the adapter first.
        if (!hidden) {
            ((BaseActivity) getActivity()).setListener(listener);
            Constants.curPosition = 4;
            if (MyApplication.selectCount != 1 && Integer.parseInt(MyApplication.paramMap.get(MyApplication.selectCount).getLevel()) >= 5) {
                GetOverViewParam param = MyApplication.paramMap.get(MyApplication.selectCount);
                noteid = param.getNoteid();
                showWeekList(true);
                getWeaklyReportList(true);
            } else {
                adapter.clearDatas();
                showWeekList(false);
                getData(true);
            }
        }
    }

    private void getData(boolean refresh) {
        // Routes the load by depth and search text, and resets the title and back button to match.
        // At depth 1 with text "abc" it calls searchNote("abc", "-1", "-1"). At depth 1 with no
        // text it calls doNowList. At depth 3 with no text it calls getNoteByLevel with
        // paramMap[3]. At depth 3 with text it searches under paramMap[3]'s node and level.
        if (MyApplication.selectCount == 1) {
            title_name.setText("监测周报");
            back.setVisibility(View.GONE);
            if (!CommonUtils.isEmpty(searchEt.getText().toString())) {
                searchNote(searchEt.getText().toString(), "-1", "-1", refresh);
            } else {
                doNowList(refresh);
            }
        } else {
            title_name.setText(MyApplication.titles.get(MyApplication.selectCount));
            back.setVisibility(View.VISIBLE);
            if (CommonUtils.isEmpty(searchEt.getText().toString())) {
                getNoteByLevel(MyApplication.paramMap.get(MyApplication.selectCount), refresh);
            } else {
                searchNote(searchEt.getText().toString(), MyApplication.paramMap.get(MyApplication.selectCount).getNoteid(), MyApplication.paramMap.get(MyApplication.selectCount).getLevel(), refresh);

            }
        }
    }

    private void showWeekList(boolean show) {
        // Showing the reports hides the search bar and the node pane and sets the fixed title.
        // Hiding them leaves the title alone, so callers set it themselves.
        if (show) {
            title_name.setText("监测周报");
            ptrframlayout.setVisibility(View.GONE);
            search_ll.setVisibility(View.GONE);
            m_ptrframlayout.setVisibility(View.VISIBLE);
        } else {
            ptrframlayout.setVisibility(View.VISIBLE);
            search_ll.setVisibility(View.VISIBLE);
            m_ptrframlayout.setVisibility(View.GONE);
        }
    }

    private void doNowList(final boolean refresh) {
        // Loads the top-level overview with only the user, group and page. The second argument to
        // setDatas is always true here.
        showDialog(true);
        isLoading = true;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        Interface.GetOverView getOverView = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.GetOverView.class);
        GetOverViewParam param = new GetOverViewParam();
        param.setGroupid(MyApplication.mUserInfo.getGroupid()+"");
        param.setPageIndex(page+"");
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.initAccesskey();
        Call<BaseResult> call = getOverView.getOverView(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                isLoading = false;
                // The view can be destroyed before the reply arrives. ButterKnife.reset then
                // leaves ptrframlayout null, hence the check.
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetOverViewResult getOverViewResult = new Gson().fromJson(result.getResult(), GetOverViewResult.class);
                        if (refresh) {
                            datas.clear();
                        }
                        // isMore reflects only the page just received. A value other than 1 stops
                        // further scroll loads.
                        isMore = getOverViewResult.getHavemore() == 1;
                        datas.addAll(getOverViewResult.getGroupidList());
                        adapter.setDatas(datas, true);
                    }

                    // a page that did not come is asked for again by the next scroll
                    @Override
                    public void onNetError() {
                        if (!refresh && page > 1) page--;
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!refresh && page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                showDialog(false);
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                isLoading = false;
                if (!refresh && page > 1) page--;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }

    private void getNoteByLevel(final GetOverViewParam param, final boolean refresh) {
        isLoading = true;
        showDialog(true);
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        Interface.GetNoteByLevel getNoteByLevel = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.GetNoteByLevel.class);
        // The param passed in is the object stored in paramMap. Its access token and page index
        // are changed in place, so the stored request carries the last page it asked for.
        // initAccesskey runs after these fields are set, as in the other loaders.
        param.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        param.setPageIndex(page+"");
        param.initAccesskey();
        Call<BaseResult> call = getNoteByLevel.getNoteByLevel(CommonUtils.getPostMap(param));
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
                        if (refresh) {
                            datas.clear();
                        }
                        isMore = getOverViewResult.getHavemore() == 1;
                        datas.addAll(getOverViewResult.getGroupidList());
                        // The adapter's flag is false only when the level string equals "5". For
                        // example, "3" gives true and "5" gives false.
                        boolean isNotLevelFive = !param.getLevel().equals("5");
                        adapter.setDatas(datas, isNotLevelFive);
                    }

                    // a page that did not come is asked for again by the next scroll
                    @Override
                    public void onNetError() {
                        if (!refresh && page > 1) page--;
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!refresh && page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                isLoading = false;
                if (!refresh && page > 1) page--;
                showDialog(false);
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }

    private void searchNote(final String keyword, String noteid, String level, final boolean refresh) {
        // Unlike the other loaders, this one shows no progress dialog. Its noteid parameter hides
        // the field of the same name, so the field is left untouched.
        isLoading = true;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        Interface.SearchNote searchNote = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.SearchNote.class);
        final GetOverViewParam param = new GetOverViewParam();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setNoteid(noteid + "");
        param.setLevel(level + "");
        param.setGroupid(MyApplication.mUserInfo.getGroupid()+"");
        param.setPageIndex(page+"");
        param.setKeyword(keyword);
        param.initAccesskey();
        Call<BaseResult> call = searchNote.searchNote(CommonUtils.getPostMap(param));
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
                        if (refresh) {
                            datas.clear();
                        }
                        isMore = getOverViewResult.getHavemore() == 1;
                        datas.addAll(getOverViewResult.getGroupidList());
                        // The level here is the one passed in. At the top it is "-1", which gives
                        // true.
                        boolean isNotLevelFive = !param.getLevel().equals("5");
                        adapter.setDatas(datas, isNotLevelFive);
                    }

                    // a page that did not come is asked for again by the next scroll
                    @Override
                    public void onNetError() {
                        if (!refresh && page > 1) page--;
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!refresh && page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                isLoading = false;
                if (!refresh && page > 1) page--;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }

    private void getWeaklyReportList(final boolean refresh) {
        showDialog(true);
        // The report pane always shows back, because it is only reached below depth 1.
        back.setVisibility(View.VISIBLE);
        isLoading = true;
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        Interface.GetWeaklyReportList getWeaklyReportList = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.GetWeaklyReportList.class);
        GetOverViewParam param = new GetOverViewParam();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // Takes the node from the noteid field, so callers must set that field before calling.
        param.setNoteid(noteid);
        param.setPageIndex(page+"");
        param.initAccesskey();
        Call<BaseResult> call = getWeaklyReportList.getWeaklyReportList(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                isLoading = false;
                if (m_ptrframlayout != null) {
                    m_ptrframlayout.refreshComplete();
                }
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetWeaklyReportListResult getWeaklyReportListResult = new Gson().fromJson(result.getResult(), GetWeaklyReportListResult.class);
                        if (refresh) {
                            weekDatas.clear();
                            // On refresh the list is scrolled to the top, so the new first page is
                            // shown from its start.
                            m_recyclerView.scrollToPosition(0);
                        }
                        weekDatas.addAll(getWeaklyReportListResult.getReportList());
                        weekAdapter.setDatas(weekDatas);
                        // Unlike the node loaders, isMore is set here after the adapter update.
                        isMore = getWeaklyReportListResult.getHavemore() == 1;
                    }

                    // a page that did not come is asked for again by the next scroll
                    @Override
                    public void onNetError() {
                        if (!refresh && page > 1) page--;
                    }

                    @Override
                    public void onError(String code, String message) {
                        if (!refresh && page > 1) page--;
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
                isLoading = false;
                if (!refresh && page > 1) page--;
                if (m_ptrframlayout != null) {
                    m_ptrframlayout.refreshComplete();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the injected fields are null. This is why the request callbacks check the
        // pull-to-refresh layouts before using them.
        ButterKnife.reset(this);
    }
}
