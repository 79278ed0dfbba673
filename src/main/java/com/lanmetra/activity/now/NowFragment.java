/*
 * Shows a drill-down list of nodes under a spinning intro ring, with pull-to-refresh, load-more
 * paging and search. The current depth is MyApplication.selectCount. Depth 1 loads the overview
 * through doNowList; deeper depths reload the GetOverViewParam and title saved in
 * MyApplication.paramMap and titles under that depth, or call searchNote when the search box has
 * text. Tapping an item below level 6 pushes a depth and fetches its children, the back button
 * pops one, and a level-6 item opens NowDetailActivity. The three loaders share page, isLoading,
 * isMore and datas: a refresh resets page to 1 and replaces the list, while reaching the end
 * raises page and appends.
 */
package com.lanmetra.activity.now;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 实时数据的fragment
 */
public class NowFragment extends BaseFragment {

    @InjectView(R.id.drawer_fl)
    FrameLayout drawer_fl;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ListRVAdapter adapter;
    @InjectView(R.id.search_ll)
    LinearLayout search_ll;
    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.top_ll)
    RelativeLayout top_ll;
    @InjectView(R.id.title_name)
    TextView title_name;
    @InjectView(R.id.anim_iv)
    ImageView anim_iv;
    @InjectView(R.id.percent_tv)
    TextView percent_tv;
    @InjectView(R.id.anim_bg)
    ImageView anim_bg;
    @InjectView(R.id.ptrframlayout)
    AnimPtrFrameLayout ptrframlayout;
    /**
     * Backing list for the adapter, and the list onItemClick indexes by position. A refresh clears
     * it before adding the new page; a follow-up page is appended.
     */
    private List<ListBean> datas = new ArrayList<>();
    /**
     * Registered with the host activity in onResume and onHiddenChanged. It starts a
     * pull-to-refresh only while Constants.curPosition is 1, the value onHiddenChanged sets when
     * this fragment is shown.
     */
    private MNoticeDialog.RefreshDataListener listener;
    private LinearLayoutManager linearLayoutManager;
    /**
     * isMore mirrors the last reply's havemore flag, where 1 means more pages. isLoading is true
     * from sending a request until its reply or failure, and it stops the scroll listener from
     * requesting another page meanwhile.
     */
    private boolean isMore;
    private boolean isLoading;

    private SlidingMenu slidingMenu;
    @InjectView(R.id.searchEt)
    EditText searchEt;
    @InjectView(R.id.search_fl)
    FrameLayout search_fl;

    /**
     * Percentage shown on percent_tv. The runnable raises it by one per tick and stops at 100. It
     * is never reset, so the count runs once per fragment instance.
     */
    private int pre = 0;
    private int TIME = 15;//每隔15毫秒进行计数
    /**
     * Overview status: doNowList sets -1 before each request and a successful reply overwrites it.
     * The values 0, -1 and 1 select the normal, unknown and alarm background images.
     */
    private int state = 0;//状态
    private boolean showAnim = true;//仅第一次显示进入动画

    /**
     * Page index sent as pageIndex, starting at 1. Every refresh sets it back to 1, and each
     * load-more raises it by one.
     */
    private int page = 1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_now, container, false);
        // Binding must follow inflation; until it runs, every @InjectView field is null.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        listener = new MNoticeDialog.RefreshDataListener() {
            @Override
            public void refreshData() {
                if (Constants.curPosition == 1) {
                    ptrframlayout.autoRefresh(true);
                }
            }
        };

        // The cast requires the host to be MainActivity. The drawer button wired in addListeners
        // opens this menu.
        slidingMenu = ((MainActivity) getActivity()).getSlidingMenu();
        adapter = new ListRVAdapter(getContext(), new ListRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ListBean bean = datas.get(position);
                searchEt.setText("");
                searchEt.clearFocus();
                // Level 6 is the leaf level: any other level is drilled into, while a level-6 item
                // opens the detail screen.
                if (bean.getLevel() != 6) {
                    // Push one depth, then store the title and request parameters under the new
                    // depth so that back and getData can rebuild this screen. Example: a tap at
                    // depth 1 makes selectCount 2 and fills titles[2] and paramMap[2].
                    MyApplication.selectCount++;
                    search_ll.setVisibility(View.VISIBLE);
                    back.setVisibility(View.VISIBLE);
                    top_ll.setVisibility(View.GONE);
                    MyApplication.titles.put(MyApplication.selectCount, bean.getNotename());
                    title_name.setText(bean.getNotename());
                    GetOverViewParam param = new GetOverViewParam();
                    param.setUserid("" + MyApplication.mUserInfo.getUserid());
                    param.setNoteid("" + bean.getDataid());
                    param.setLevel("" + bean.getLevel());
                    param.setGroupid("" + MyApplication.mUserInfo.getGroupid());
                    // getNoteByLevel overwrites pageIndex with the page field, which is set back
                    // to 1 below before that call.
                    param.setPageIndex("" + page);
                    param.initAccesskey();

                    //保存参数，便于按返回键时使用
                    MyApplication.paramMap.put(MyApplication.selectCount, param);

                    page = 1;
                    adapter.clearDatas();
                    getNoteByLevel(param, true);
                } else {//跳转至详情页
                    // States 0 and 1 count as online; any other state only shows a toast. Request
                    // code 100 tags the detail screen's result.
                    if (bean.getState() == 0 || bean.getState() == 1)//设备在线
                        startActivityForResult(new Intent(mBaseActivity, NowDetailActivity.class)
                                .putExtra("deviceid", "" + bean.getDeviceid())//传设备id
                                .putExtra("noteid", "" + bean.getDataid()), 100);
                    else
                        ToastUtils.showToast(mBaseActivity, "设备已断线");
                }
            }
        });
        // The scroll listener reads positions from this same manager, so it must stay the one set
        // on the RecyclerView.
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
                searchEt.setText("");
                searchEt.clearFocus();
                // Pop one depth. Example: back at depth 3 lowers selectCount to 2 and refetches
                // with paramMap[2] and titles[2]. Back at depth 2 drops to 1 and restores the
                // overview header. Entries for deeper depths stay in the maps until the next push
                // overwrites them.
                MyApplication.selectCount--;
                page = 1;
                adapter.clearDatas();

                if (MyApplication.selectCount == 1) {//回到第一层
                    title_name.setText("实时数据");
                    search_ll.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                    top_ll.setVisibility(View.VISIBLE);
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
                // A pull may start only when the RecyclerView is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //这里做网络请求
                page = 1;
                // A pull always restarts at page 1 and replaces the list rather than appending.
                getData(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more fires when the last item is fully on screen, the content moves up (dy
                // > 0) and the last reply reported more pages. Example: with 20 rows, once
                // position 19 is fully visible, page goes from 1 to 2 and getData(false) appends
                // the result.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 //屏幕内显示到最后一个
                        && dy > 0 //手指上拉
                        && isMore) {//还有更多数据

                    if (!isLoading) {//不是正在加载的状态
                        // page is raised before sending. Each loader's failure paths lower it
                        // again for a follow-up page, so a scroll can retry the same page.
                        page++;
                        getData(false);
                    }
                }
            }
        });

        CommonUtils.setDrawerBtn(slidingMenu, drawer_fl);

        //点击搜索的监听
        search_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search tap reloads from page 1. getData uses searchNote only above depth 1
                // with text in the box; otherwise it reloads the plain list.
                page = 1;
                getData(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while this fragment is the current position, and registers the refresh
        // listener with the host activity again each time.
        if (Constants.curPosition == 1) {
            ((BaseActivity) getActivity()).setListener(listener);
            page = 1;
            getData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ((BaseActivity) getActivity()).setListener(listener);
            // Becoming visible marks this fragment as current, which enables the refresh listener
            // and the onResume reload. The list is emptied first so old rows do not show while the
            // request runs.
            Constants.curPosition = 1;
            adapter.clearDatas();
            page = 1;
            getData(true);
        }
    }

    /**
     * 获取数据
     */
    private void getData(boolean refresh) {

        // Depth 1 is the overview with the search bar hidden. Deeper depths rebuild the title and
        // bar from the maps, so titles and paramMap need an entry for every depth above 1;
        // onItemClick provides these entries.
        if (MyApplication.selectCount == 1) {//第一层
            title_name.setText("实时数据");
            search_ll.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            top_ll.setVisibility(View.VISIBLE);
            doNowList(refresh);
        } else {
            title_name.setText(MyApplication.titles.get(MyApplication.selectCount));
            search_ll.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            top_ll.setVisibility(View.GONE);

            //判断是否在搜索
            if (CommonUtils.isEmpty(searchEt.getText().toString())) {
                // With no keyword, the saved parameters are resent. With a keyword, searchNote is
                // scoped to the current depth's saved node id and level.
                getNoteByLevel(MyApplication.paramMap.get(MyApplication.selectCount), refresh);
            } else {
                searchNote(searchEt.getText().toString(),
                        MyApplication.paramMap.get(MyApplication.selectCount).getNoteid(),
                        MyApplication.paramMap.get(MyApplication.selectCount).getLevel(), refresh);
            }
        }
    }

    /**
     * 获取实时数据概况
     */
    private void doNowList(final boolean refresh) {
        // state stays -1 (unknown) until a reply succeeds, so a failed request leaves the unknown
        // image when the ring stops.
        state = -1;
        showDialog(true);
        isLoading = true;
        Interface.GetOverView getOverView = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.GetOverView.class);
        GetOverViewParam param = new GetOverViewParam();
        // The overview request carries only group, page and user, and no node id or level.
        param.setGroupid("" + MyApplication.mUserInfo.getGroupid());
        param.setPageIndex("" + page);
        param.setUserid("" + MyApplication.mUserInfo.getUserid());
        param.initAccesskey();
        Call<BaseResult> call = getOverView.getOverView(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                isLoading = false;
                // Null-checked because ButterKnife.reset clears this field in onDestroyView, and a
                // reply can arrive after that.
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
                // Only the first reply or failure starts the ring; later calls to showAnim do
                // nothing.
                showAnim();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetOverViewResult getOverViewResult = new Gson().fromJson(result.getResult(), GetOverViewResult.class);
                        state = getOverViewResult.getState();

                        // While the ring still turns, anim_iv has an Animation set and the
                        // background is left as it is. The runnable applies the image for state
                        // when the count reaches 100.
                        if (anim_iv.getAnimation() == null)//还没有转完的话就不换图片
                            switch (state) {
                                case 0://正常
                                    anim_bg.setImageResource(R.mipmap.anim_normal);
                                    break;
                                case -1://未知
                                    anim_bg.setImageResource(R.mipmap.anim_dis);
                                    break;
                                case 1://告警
                                    anim_bg.setImageResource(R.mipmap.amin_error);
                                    break;
                            }

                        if (refresh) {
                            datas.clear();
                        }
                        isMore = getOverViewResult.getHavemore() == 1;
                        datas.addAll(getOverViewResult.getGroupidList());
                        // The overview list always passes true to the adapter, unlike the
                        // level-based lists below.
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
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
                isLoading = false;
                // The page > 1 guard keeps page at 1 or above. Example: a failed page 3 sets page
                // back to 2, while a refresh or page 1 is left untouched.
                if (!refresh && page > 1) page--;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }

                // The ring also starts after a failed first request, with state still -1.
                showAnim();
            }
        });
    }

    /**
     * 按层级获取节点信息
     */
    private void getNoteByLevel(final GetOverViewParam param, final boolean refresh) {
        isLoading = true;
        showDialog(true);
        Interface.GetNoteByLevel getNoteByLevel = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.GetNoteByLevel.class);
        // Only the token, page and access key are set here. Node id, level, user and group come
        // from the param the caller passes in, which is the one saved in paramMap.
        param.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        param.setPageIndex("" + page);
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
                        // Lists at level "5" are shown with the adapter flag off and every other
                        // level with it on. The test is an exact string match on the param's
                        // level.
                        boolean isShow = !param.getLevel().equals("5");
                        adapter.setDatas(datas, isShow);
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
                showDialog(false);
                if (!refresh && page > 1) page--;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }

    /**
     * 搜索：注意点：当前界面应该有这个父级id
     */
    private void searchNote(String keyword, String noteid, String level, final boolean refresh) {

        showDialog(true);
        isLoading = true;
        Interface.SearchNote searchNote = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.SearchNote.class);
        // A fresh param is built here, so a search leaves the saved paramMap entry for this depth
        // unchanged.
        final GetOverViewParam param = new GetOverViewParam();
        param.setUserid("" + MyApplication.mUserInfo.getUserid());
        param.setNoteid("" + noteid);
        param.setLevel("" + level);
        param.setGroupid("" + MyApplication.mUserInfo.getGroupid());
        param.setPageIndex("" + page);
        // Apart from the keyword, the fields match what onItemClick stores for drilling down, so
        // the search runs against the same node and level.
        param.setKeyword(keyword);
        param.initAccesskey();
        Call<BaseResult> call = searchNote.searchNote(CommonUtils.getPostMap(param));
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
                        // Uses the same level "5" rule as getNoteByLevel, read from the level
                        // passed in by getData.
                        boolean isShow = !param.getLevel().equals("5");
                        adapter.setDatas(datas, isShow);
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
                showDialog(false);
                // Same rollback as the other loaders: a failed follow-up page lowers page so the
                // next scroll asks for it again.
                if (!refresh && page > 1) page--;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }


    /**
     * 倒计时动画
     */
    Handler handler = new Handler();

    /**
     * Runs the intro once: the flag is cleared before anything starts, so later calls skip it. The
     * ring spins at constant speed while the runnable shows 0 to 99 on percent_tv, one step every
     * TIME ms, about 100 × 15 = 1500 ms in all.
     */
    private void showAnim() {
        // a reply that comes after the view was destroyed has no ring to turn
        if (showAnim && anim_iv != null) {
            showAnim = false;
            Animation circle_anim = AnimationUtils.loadAnimation(mBaseActivity, R.anim.now_anim);  //设置动画
            LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
            circle_anim.setInterpolator(interpolator);
            anim_iv.setVisibility(View.VISIBLE);
            anim_iv.startAnimation(circle_anim);  //开始动画

            handler.postDelayed(runnable, TIME);//开始倒计时
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick reposts itself before updating the text, so an exception from setText,
            // which is only printed, does not stop the count.
            if (pre < 100) {
                try {
                    handler.postDelayed(this, TIME);
                    percent_tv.setText(Integer.toString(pre++));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//动画结束
                // At 100 the ring is stopped and hidden with its percentage. The background is
                // first set to normal, then replaced for state -1 or 1, so any state outside -1, 0
                // and 1 keeps the normal image.
                handler.removeCallbacks(this);
                anim_iv.clearAnimation();

                percent_tv.setVisibility(View.GONE);
                anim_iv.setVisibility(View.GONE);
                anim_bg.setImageResource(R.mipmap.anim_normal);
                switch (state) {
                    case -1:
                        anim_bg.setImageResource(R.mipmap.anim_dis);
                        break;
                    case 0:
                        anim_bg.setImageResource(R.mipmap.anim_normal);
                        break;
                    case 1:
                        anim_bg.setImageResource(R.mipmap.amin_error);
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Removing the runnable drops any pending tick, which would otherwise run after reset has
        // nulled percent_tv, anim_iv and anim_bg.
        handler.removeCallbacks(runnable);
    }
}
