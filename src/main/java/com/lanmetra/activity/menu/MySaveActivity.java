/*
 * Shows the signed-in user's saved items in a pull-to-refresh list, loading them page by page from
 * the server and letting the user delete selected items or all of them. Every load goes through
 * getMySaveList: a refresh resets page to 1 and replaces datas, while a scroll to the bottom
 * advances page and appends. The search button and a successful delete both call autoRefresh,
 * which reaches getMySaveList(true) through the PtrHandler, so the list is read again from page 1.
 * datas is shared with the adapter and holds each item's selection flag, which the delete button
 * reads.
 */
package com.lanmetra.activity.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.adapter.MySaveAdapter;
import com.lanmetra.common.Interface;
import com.lanmetra.data.SaveListBean;
import com.lanmetra.param.DeleteSaveInfoParam;
import com.lanmetra.param.GetMySaveListParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.result.GetMySaveListResult;
import com.lanmetra.utils.AnimPtrFrameLayout;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySaveActivity extends BaseActivity {

    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.ptrframlayout)
    AnimPtrFrameLayout ptrframlayout;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.searchEt)
    EditText searchEt;
    @InjectView(R.id.search_fl)
    FrameLayout search_fl;
    @InjectView(R.id.del_btn)
    Button del_btn;
    @InjectView(R.id.delall_btn)
    Button delall_btn;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Loaded items in server order; the same list is handed to the adapter, and del_btn scans it
     * for items whose select flag is set.
     */
    private List<SaveListBean> datas;
    private MySaveAdapter adapter;
    /**
     * Number of the last page requested; starts at 1 and is rolled back after a failed append so
     * that it matches what datas holds.
     */
    private int page = 1;
    /**
     * Set from the last response's havemore field (1 means more); it gates loading the next page
     * on scroll.
     */
    private boolean isMore;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Inflates the layout whose ids the view injector looks up.
        setContentView(R.layout.activity_mysave);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // datas must exist before any response or click, since the callbacks add to it and del_btn
        // iterates over it.
        datas = new ArrayList<>();
        adapter = new MySaveAdapter(mBaseActivity);
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Clear-all asks for confirmation first; only the positive button sends the request, and
        // the negative button just dismisses the dialog.
        delall_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mBaseActivity).setTitle("确认")
                        .setMessage("确定清空所有项？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSaveInfoAll();
                            }
                        }).setNegativeButton("否",null).show();

            }
        });
        del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the dataid of every selected item with commas, adding a comma only once
                // ids is non-empty; selecting items with dataid 5 and 9 gives 5,9.
                StringBuilder ids = new StringBuilder();
                for (int i = 0;i<datas.size();i++){
                    SaveListBean saveListBean = datas.get(i);
                    if (saveListBean.isSelect()){
                        if (!CommonUtils.isEmpty(ids.toString())){
                            ids.append(",");
                        }
                        ids.append(saveListBean.getDataid());
                    }
                }
                // With nothing selected ids stays empty, so a toast is shown and no request is
                // made.
                if (CommonUtils.isEmpty(ids.toString())){
                    ToastUtils.showToast(mBaseActivity,"请选择删除项");
                }else {
                    new AlertDialog.Builder(mBaseActivity).setTitle("确认")
                            .setMessage("确定删除选中项？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteSaveInfo(ids.toString());
                                }
                            }).setNegativeButton("否",null).show();
                }

            }
        });
        search_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching is a refresh: autoRefresh runs onRefreshBegin, and getMySaveList reads
                // the current text of searchEt as the keyword.
                ptrframlayout.autoRefresh(true);
            }
        });
        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // The pull gesture starts only when the RecyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                        ptrframlayout, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getMySaveList(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断是否滑动到最底部
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    // 大于0表示是向上滑动
                    if (dy > 0) {
                        // Appends the next page only when the last response reported more and
                        // isLoading is false; the checks above also require the last item to be
                        // fully visible and the list to be moving toward its end (dy > 0).
                        if (isMore && !isLoading) {
                            getMySaveList(false);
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
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // First load of page 1 when the screen is created, without a pull gesture.
        getMySaveList(true);
    }

    // 获取我的收藏列表
    private void getMySaveList(final boolean refresh) {
        // The dialog is shown for every load and hidden in both callbacks, whether the request
        // succeeds or fails.
        showDialog(true);
        // page changes before the request is built; at page 2 an append asks for page 3, and a
        // refresh asks for page 1.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        Interface.GetMySaveList mySaveList = CommonUtils.buildRetrofit(
                CommonUtils.SERVER, mBaseActivity).create(Interface.GetMySaveList.class);
        GetMySaveListParam param = new GetMySaveListParam();
        // mUserInfo must be non-null here, since its userid goes into every request.
        param.setUserid(MyApplication.mUserInfo.getUserid()+"");
        // A blank or whitespace-only search is left out of the request rather than sent as an
        // empty keyword.
        if (!CommonUtils.isEmpty(searchEt.getText().toString().trim())) {
            param.setKeyword(searchEt.getText().toString().trim());
        }
        param.setPageIndex(page+"");
        param.initAccesskey();
        Call<BaseResult> call = mySaveList.getMySaveList(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                // ptrframlayout is null after the injector's reset, so this check keeps a late
                // response from failing; refreshComplete ends the pull header for both refresh and
                // append.
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
                // ResultHandler chooses which of the three callbacks runs from the body;
                // response.body() can be null for a non-success HTTP status.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult object) {
                        // The page arrives as a JSON string inside result and is parsed here.
                        GetMySaveListResult result = new Gson().fromJson(
                                object.getResult(), GetMySaveListResult.class);
                        // 当下拉刷新的时候，清空数据
                        if (refresh) {
                            // A refresh drops the old items and jumps to the top before page 1 is
                            // added.
                            datas.clear();
                            recyclerView.scrollToPosition(0);
                        }
                        datas.addAll(result.getDataList());
                        adapter.setDatas(datas);
                        // A havemore of 1 allows another page; any other value stops appending
                        // until the next refresh.
                        isMore = result.getHavemore() == 1;
                    }
                    // a page that did not come is asked for again by the next scroll
                    @Override
                    public void onError(String errorNum, String result) {
                        if (!refresh && page > 1) page--;
                    }

                    @Override
                    public void onNetError() {
                        // Same rollback as onError, so a network error does not skip a page.
                        if (!refresh && page > 1) page--;
                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
                // On a transport failure a failed append rolls page back (3 to 2); a refresh
                // leaves page at 1 because the guard only applies to appends.
                if (!refresh && page > 1) page--;
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }
    // 删除收藏项
    private void deleteSaveInfo(String ids) {
        showDialog(true);
        Interface.DeleteSaveInfo deleteSaveInfo = CommonUtils.buildRetrofit(
                CommonUtils.SERVER, mBaseActivity).create(Interface.DeleteSaveInfo.class);
        DeleteSaveInfoParam param = new DeleteSaveInfoParam();
        param.setUserid(MyApplication.mUserInfo.getUserid()+"");
        // ids is the comma-joined list built by del_btn.
        param.setIds(ids);
        param.initAccesskey();
        Call<BaseResult> call = deleteSaveInfo.deleteSaveInfo(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult object) {
                        ToastUtils.showToast(mBaseActivity,"删除成功");
                        // A successful delete reloads page 1 through the refresh handler, so
                        // removed items no longer appear.
                        ptrframlayout.autoRefresh(true);
                    }
                    @Override
                    public void onError(String errorNum, String result) {}
                    @Override
                    public void onNetError() {}
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // On a transport failure the list is left as it was and no refresh runs.
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
            }
        });
    }
    // 清空收藏
    private void deleteSaveInfoAll() {
        showDialog(true);
        Interface.DeleteSaveInfoAll deleteSaveInfoAll = CommonUtils.buildRetrofit(
                CommonUtils.SERVER, mBaseActivity).create(Interface.DeleteSaveInfoAll.class);
        // Clear-all reuses the delete parameters with only userid set, so no ids are sent.
        DeleteSaveInfoParam param = new DeleteSaveInfoParam();
        param.setUserid(MyApplication.mUserInfo.getUserid()+"");
        param.initAccesskey();
        Call<BaseResult> call = deleteSaveInfoAll.deleteSaveInfoAll(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult object) {
                        ToastUtils.showToast(mBaseActivity,"删除成功");
                        // Reloads page 1 in the same way as a single delete, which shows the
                        // emptied list.
                        ptrframlayout.autoRefresh(true);
                    }
                    @Override
                    public void onError(String errorNum, String result) {}
                    @Override
                    public void onNetError() {}
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // As with a single delete, the list is left unchanged when the request cannot
                // reach the server.
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
            }
        });
    }
}
