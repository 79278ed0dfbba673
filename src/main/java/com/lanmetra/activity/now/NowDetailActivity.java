/*
 * Shows one device's readings in a list and lets the user refresh, save, text or control it.
 * Intent extras read in getIntentData decide the mode: in saved mode the bottom bar, history icon
 * and drawer are hidden and getData loads a stored snapshot, otherwise it loads live data. The
 * first load calls getData directly. Later reloads, from pull-down, the refresh button, the resume
 * listener or a control command, go through autoRefresh and the PtrHandler into getData. Each
 * network call builds a Retrofit service, fills a param object, calls initAccesskey and passes the
 * reply to ResultHandler. A successful reading is kept in bean for saving, texting and the control
 * flow. The history icon can be dragged within the screen and opens the error history only when
 * the touch barely moved.
 */
package com.lanmetra.activity.now;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.adapter.NowDetailAdapter;
import com.lanmetra.common.Constants;
import com.lanmetra.common.Interface;
import com.lanmetra.data.NowDetailBean;
import com.lanmetra.dialog.DetailInfoDialog;
import com.lanmetra.dialog.InputDialog;
import com.lanmetra.dialog.MNoticeDialog;
import com.lanmetra.param.ControlDeviceParam;
import com.lanmetra.param.GetCurrentDataParam;
import com.lanmetra.param.GetMySaveDetailParam;
import com.lanmetra.param.LoginParam;
import com.lanmetra.param.SaveSaveInfoParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.utils.AnimPtrFrameLayout;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NowDetailActivity extends BaseActivity {

    /**
     * Filled by NowDetailActivity$$ViewInjector; null until injection and after its reset.
     */
    @InjectView(R.id.title_name)
    TextView title_name;
    @InjectView(R.id.drawer_fl)
    FrameLayout drawer_fl;
    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.history_iv)
    ImageView history_iv;
    @InjectView(R.id.ptrframlayout)
    AnimPtrFrameLayout ptrframlayout;
    @InjectView(R.id.save_li)
    LinearLayout save_li;
    @InjectView(R.id.refresh_li)
    LinearLayout refresh_li;
    @InjectView(R.id.bottom_ll)
    LinearLayout bottom_ll;
    @InjectView(R.id.send_li)
    LinearLayout send_li;
    @InjectView(R.id.re_li)
    LinearLayout re_li;
    @InjectView(R.id.btn_li)
    LinearLayout btn_li;

    /**
     * Created only outside saved mode, so it stays null when isFromSave is true and addListeners
     * then skips the drawer button.
     */
    private SlidingMenu slidingMenu;
    private NowDetailAdapter adapter;
    /**
     * True when opened on a saved record: getData then fetches the stored snapshot instead of live
     * data.
     */
    private boolean isFromSave;
    private String deviceid;
    /**
     * Starts from the intent and is replaced by the live reading's note id whenever that is
     * non-empty; saveSaveInfo sends whatever value it holds at that moment.
     */
    private String noteid;
    private DetailInfoDialog infoDialog;
    private InputDialog inputDialog;
    /**
     * Last successfully parsed reading; null until a load succeeds, which is why the save button
     * and the password dialog check it first.
     */
    private NowDetailBean bean;
    /**
     * One-shot flag set after a control command succeeds, so the refresh it triggers skips showing
     * the progress dialog; getCurrentData clears it on use.
     */
    private boolean isControl;
    private String title;
    /**
     * Extra with default 0; only the value 1 makes requestOnCreate mark messageid as read.
     */
    private int type;
    private String messageid;
    /**
     * Text offered for SMS; built only by setMessageInfo after a live load, so it stays null in
     * saved mode and until the first success.
     */
    private String messageInfo;


    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Missing extras give null strings, false and 0, which the later null and empty checks
        // rely on.
        title=getIntent().getStringExtra("title");
        deviceid = getIntent().getStringExtra("deviceid");
        noteid = getIntent().getStringExtra("noteid");
        isFromSave = getIntent().getBooleanExtra("isFromSave", false);
        type = getIntent().getIntExtra("type", 0);
        messageid = getIntent().getStringExtra("messageid");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // initViews and addListeners use the views of this layout, so it has to be set before they
        // run.
        setContentView(R.layout.activity_now_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // An empty title keeps the layout's text; a live load may later replace it with the device
        // name.
        if(!CommonUtils.isEmpty(title)){
            title_name.setText(title);
        }
        // In saved mode the action bar with its buttons, the history icon and the drawer button
        // are hidden, and no sliding menu is built.
        if(isFromSave){
            bottom_ll.setVisibility(View.GONE);
            history_iv.setVisibility(View.GONE);
            drawer_fl.setVisibility(View.GONE);
        }else {
            slidingMenu = initSlidingMenu(this);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NowDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        infoDialog = new DetailInfoDialog(this);

        // screenWidth and screenHeight bound the dragged history icon; the height starts as the
        // full display height and is corrected once the content view is measured.
        content = getWindow().findViewById(android.R.id.content);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        ViewTreeObserver vto = content.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // On the first pre-draw the measured height of the content view replaces the
                // display height, so dragging is bounded by the area the activity draws in.
                // hasMeasured keeps later draws from repeating this, and returning true lets each
                // draw go ahead.
                if (!hasMeasured) {
                    screenHeight = content.getMeasuredHeight();
                    hasMeasured = true;
                }

                return true;
            }
        });
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Asks for a password; input hashes it and, if the server accepts it, sends control type
        // 3. Without a loaded reading only a toast is shown.
        btn_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDialog = new InputDialog(mBaseActivity);
                inputDialog.setOnClickListener(new InputDialog.OnClickListener() {
                    @Override
                    public void onClick(String psw) {
                        if (bean != null) {
                            input(psw);
                        } else {
                            ToastUtils.showToast(mBaseActivity, "设备不存在");
                        }
                    }
                });
                inputDialog.show();
            }
        });
        re_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends control type 1 directly, without the password step used for type 3.
                controlDevice(1);
            }
        });
        send_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Does nothing until a live load has built the message text.
                if(!CommonUtils.isEmpty(messageInfo)){
                    CommonUtils.doSendSMSTo(mBaseActivity,messageInfo);
                }
            }
        });
        refresh_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes through the PtrHandler below, so the header shows and getData runs just as
                // for a pull-down.
                ptrframlayout.autoRefresh(true);

            }
        });
        save_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bean!=null){
                    saveSaveInfo();
                }else {
                    ToastUtils.showToast(mBaseActivity, "暂无数据");
                }
            }
        });


        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull starts a refresh only when the list cannot scroll further up, so pulling
                // mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrframlayout, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });


        // slidingMenu is null in saved mode, where the drawer button is hidden too.
        if (slidingMenu != null) {
            CommonUtils.setDrawerBtn(slidingMenu, drawer_fl);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        history_iv.setOnTouchListener(new View.OnTouchListener() {

            // Raw screen coordinates of the previous event, so each move shifts the icon by the
            // finger's latest step, not by its distance from the down point.
            int lastX, lastY;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        // downX and downY keep the starting point so the release can tell a tap
                        // from a drag.
                        downX = lastX;
                        downY = lastY;


                        break;

                    case MotionEvent.ACTION_MOVE:

                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;

                        // Each edge is clamped while the width and height are kept. Example: with
                        // screenWidth 1080 and an icon 120 wide at left 950, a move of dx 50 gives
                        // right 1120; right is set to 1080 and left to 960.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }

                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        // screenHeight is the measured content height once the pre-draw listener
                        // has run, so the icon stays inside the content area.
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();

                        }
                        // 保存最后一次的位置
                        NowDetailActivity.this.left = left;
                        NowDetailActivity.this.top = top;
                        NowDetailActivity.this.right = right;
                        NowDetailActivity.this.bottom = bottom;

                        //按最新修改的位置更新 View 的位置

                        v.layout(left, top, right, bottom);

                        // 更新 lastX，lastY，方便下一次计算位移
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:

                        // A release within 5 pixels of the down point on both axes counts as a
                        // tap. Example: down at (100, 200) and up at (103, 197) gives 3 and 3, so
                        // isClick is true; up at (110, 200) gives 10, so isClick is false.
                        if (Math.abs((int) (event.getRawX() - downX)) <= 5 && Math.abs((int) (event.getRawY() - downY)) <= 5) {

                            isClick = true;
                        } else {

                            isClick = false;
                        }
                        break;
                }
                // Returning false leaves the event to the view's own touch handling, which still
                // performs the click after a drag. Because this listener runs before that
                // handling, isClick is already set when the click is dispatched.
                return false;
            }
        });
        history_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A drag ends with isClick false, so only a tap opens the error history, passing
                // the current title and deviceid.
                if (isClick) {
                    startActivity(new Intent(mBaseActivity, HistoryErrorActivty.class).putExtra("title", title_name.getText().toString()).putExtra("deviceid", deviceid));

                }

            }
        });
    }


    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // A value of 1 marks messageid as read before the first load.
        if(type==1){
            CommonUtils.readMessage(mBaseActivity,messageid);
        }
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installs the refresh listener only once; its callback reloads through pull-to-refresh,
        // like the refresh button.
        if (getListener() == null)
            setListener(new MNoticeDialog.RefreshDataListener() {
                @Override
                public void refreshData() {
                    ptrframlayout.autoRefresh(true);
                }
            });


    }

    /**
     * Starts true; the touch listener sets it on each release, before the click is dispatched.
     */
    private boolean isClick = true;
    private int downX, downY;
    private View content;
    /**
     * Drag bounds in pixels from the display metrics; the height is later replaced by the measured
     * content height.
     */
    private int screenWidth, screenHeight;
    private boolean hasMeasured = false;
    /**
     * Last bounds of the dragged icon, written on each move.
     */
    private int left = -1, right, top, bottom;


    /**
     * Chooses the request by mode; both replies end the pull-to-refresh and replace bean on
     * success.
     */
    private void getData() {
        if (isFromSave) {
            getMySaveDetail();
        } else {
            getCurrentData();
        }
    }

    /**
     * Only called with a non-null bean. Copies the current reading field by field into the save
     * request. The numeric state fields become strings by concatenating an empty string, and the
     * bean's addtime is sent as the creation time.
     */
    private void saveSaveInfo() {
        showDialog(true);
        Retrofit retrofit = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity);
        Interface.SaveSaveInfo saveSaveInfo = retrofit.create(Interface.SaveSaveInfo.class);
        SaveSaveInfoParam param = new SaveSaveInfoParam();
        param.setDeviceid(deviceid);
        param.setNoteid(noteid);
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setA_voltage(bean.getA_voltage());
        param.setB_voltage(bean.getB_voltage());
        param.setC_voltage(bean.getC_voltage());
        param.setA_current(bean.getA_current());
        param.setB_current(bean.getB_current());
        param.setC_current(bean.getC_current());
        param.setLeakage_current(bean.getLeakage_current());
        param.setA_temperature(bean.getA_temperature());
        param.setB_temperature(bean.getB_temperature());
        param.setC_temperature(bean.getC_temperature());
        param.setD_temperature(bean.getD_temperature());
        param.setCutting_out_state(bean.getCutting_out_state());
        param.setOverload_state(bean.getOverload_state());
        param.setLeakage_current_state(bean.getLeakage_current_state() + "");
        param.setA_temperature_state(bean.getA_temperature_state() + "");
        param.setB_temperature_state(bean.getB_temperature_state() + "");
        param.setC_temperature_state(bean.getC_temperature_state() + "");
        param.setD_temperature_state(bean.getD_temperature_state() + "");
        param.setCreatetime(bean.getAddtime());


        param.setLeakage_fa_state(bean.getLeakage_fa_state());
        param.setAtemperature_fa_state(bean.getAtemperature_fa_state());
        param.setBtemperature_fa_state(bean.getBtemperature_fa_state());
        param.setCtemperature_fa_state(bean.getCtemperature_fa_state());
        param.setDtemperature_fa_state(bean.getDtemperature_fa_state());



        // initAccesskey is called after all fields are set and before getPostMap, the same order
        // used by every request in this class.
        param.initAccesskey();
        Call<BaseResult> call = saveSaveInfo.saveSaveInfo(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The dialog is hidden before the body is handled. For a non-2xx reply Retrofit
                // gives a null body, which is passed to ResultHandler as is.
                showDialog(false);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtils.showToast(mBaseActivity, "保存成功");
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
            }
        });

    }

    private void getMySaveDetail() {
        showDialog(true);
        Retrofit retrofit = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity);
        Interface.GetMySaveDetail getMySaveDetail = retrofit.create(Interface.GetMySaveDetail.class);
        GetMySaveDetailParam param = new GetMySaveDetailParam();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // In saved mode the intent's deviceid value is sent as the data id.
        param.setDataid(deviceid);
        param.initAccesskey();
        Call<BaseResult> call = getMySaveDetail.getMySaveDetail(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);

                // The refresh header is closed before the result is examined, so it stops whether
                // or not the reply succeeds; the null check guards against the injected field
                // having been cleared.
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }

                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Saved data only fills the list; the title, noteid and SMS text are left
                        // as they were.
                        bean = new Gson().fromJson(result.getResult(), NowDetailBean.class);
                        adapter.setDatas(bean);
                        recyclerView.scrollToPosition(0);
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }

    private void getCurrentData() {

        // controlDevice has already shown and hidden its own dialog, so the refresh it triggers
        // runs without one and the flag is cleared here. Example: re_li succeeds, isControl
        // becomes true, autoRefresh reaches this line, and the flag returns to false with no
        // dialog shown.
        if (isControl) {
            isControl = false;
        } else {
            showDialog(true);
        }
        Retrofit retrofit = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity);
        Interface.GetCurrentData getCurrentData = retrofit.create(Interface.GetCurrentData.class);
        GetCurrentDataParam param = new GetCurrentDataParam();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setDeviceid(deviceid);
        param.initAccesskey();
        Call<BaseResult> call = getCurrentData.getCurrentData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        // The device name and note id replace the title and noteid only when
                        // non-empty, so blank fields keep the intent values.
                        bean = new Gson().fromJson(result.getResult(), NowDetailBean.class);

                        if (!CommonUtils.isEmpty(bean.getDeviceName())) {
                            title_name.setText(bean.getDeviceName());
                        }

                        if (!CommonUtils.isEmpty(bean.getNoteid())) {
                            noteid = bean.getNoteid();
                        }
                        adapter.setDatas(bean);
                        recyclerView.scrollToPosition(0);
                        // Rebuilds the SMS text from the new reading; this is the only place it is
                        // built.
                        setMessageInfo();
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
                if (ptrframlayout != null) {
                    ptrframlayout.refreshComplete();
                }
            }
        });
    }

    /**
     * type selects the command: 1 from re_li, 3 after the password check. The parameter hides the
     * field of the same name.
     */
    private void controlDevice(int type) {
        showDialog(true);
        Retrofit retrofit = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity);
        Interface.ControlDevice controlDevice = retrofit.create(Interface.ControlDevice.class);
        ControlDeviceParam param = new ControlDeviceParam();
        param.setUserid(MyApplication.mUserInfo.getUserid());
        param.setType(type);
        param.setDeviceid(deviceid);
        param.initAccesskey();
        Call<BaseResult> call = controlDevice.controlDevice(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Closes the password dialog if this command came from it, then marks the
                        // following refresh as a control refresh.
                        if (inputDialog != null && inputDialog.isShowing()) {
                            inputDialog.dismiss();
                        }
                        ToastUtils.showToast(mBaseActivity, result.getMessage());
                        isControl = true;
                        // Reloads live data so the list shows data fetched after the command.
                        ptrframlayout.autoRefresh(true);
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

                // Unlike the other requests, a network failure here hides the dialog without a
                // toast.
                showDialog(false);
            }
        });
    }

    /**
     * Checks the entered password with the server before control type 3. The password goes through
     * CommonUtils.MD5 three times, each round hashing the previous result, and only the final
     * value is sent.
     */
    private void input(String psw) {
        // This dialog is not hidden on success; controlDevice shows it again and hides it when its
        // own reply arrives.
        showDialog(true);
        Retrofit retrofit = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity);
        Interface.Input input = retrofit.create(Interface.Input.class);
        LoginParam param = new LoginParam();
        for (int i = 0; i < 3; i++) {
            psw = CommonUtils.MD5(psw);
        }
        param.setPassword(psw);
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.initAccesskey();
        Call<BaseResult> call = input.input(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        controlDevice(3);
                    }

                    @Override
                    public void onNetError() {

                        // The failure paths hide the dialog here because no control request
                        // follows.
                        showDialog(false);
                    }

                    @Override
                    public void onError(String code, String message) {

                        showDialog(false);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

                showDialog(false);
            }
        });
    }

    /**
     * Builds the SMS text from bean. Each state value 0 gives the first label and any other value
     * gives the second, and the three phase currents share current_state. Each reading is appended
     * as its label, a space, the value, the unit and, where it has a state, the state label in
     * brackets, ending with a semicolon. Example: label L, value 220 and unit V give "L 220V;".
     */
    private void setMessageInfo() {
        String current_state;
        if (bean.getCurrent_state() == 0) {
            current_state = "正常";
        } else {
            current_state = "告警";
        }
        String leakage_current_state;
        if (bean.getLeakage_current_state() == 0) {
            leakage_current_state = "正常";
        } else {
            leakage_current_state = "告警";
        }
        String a_temperature_state;
        if (bean.getA_temperature_state() == 0) {
            a_temperature_state = "正常";
        } else {
            a_temperature_state = "告警";
        }
        String b_temperature_state;
        if (bean.getB_temperature_state() == 0) {
            b_temperature_state = "正常";
        } else {
            b_temperature_state = "告警";
        }
        String c_temperature_state;
        if (bean.getC_temperature_state() == 0) {
            c_temperature_state = "正常";
        } else {
            c_temperature_state = "告警";
        }
        String d_temperature_state;
        if (bean.getD_temperature_state() == 0) {
            d_temperature_state = "正常";
        } else {
            d_temperature_state = "告警";
        }

        // The header carries the reading's addtime. menuStr entries 1 to 11 label the eleven
        // readings, so menuStr must hold at least 12 entries.
        messageInfo = String.format("设备运行报告（%s）", bean.getAddtime());
        messageInfo += String.format("%s %s%s;", Constants.menuStr[1], bean.getA_voltage(),bean.getVoltage_unit());
        messageInfo += String.format("%s %s%s;", Constants.menuStr[2], bean.getB_voltage(),bean.getVoltage_unit());
        messageInfo += String.format("%s %s%s;", Constants.menuStr[3], bean.getC_voltage(),bean.getVoltage_unit());
        messageInfo += String.format("%s %s%s(%s);", Constants.menuStr[4], bean.getA_current(),bean.getCurrent_unit(), current_state);
        messageInfo += String.format("%s %s%s(%s);", Constants.menuStr[5], bean.getB_current(),bean.getCurrent_unit(), current_state);
        messageInfo += String.format("%s %s%s(%s);", Constants.menuStr[6], bean.getC_current(),bean.getCurrent_unit(), current_state);
        messageInfo += String.format("%s %s%s(%s);", Constants.menuStr[7], bean.getLeakage_current(),bean.getLeakage_current_unit(), leakage_current_state);
        messageInfo += String.format("%s %s%s(%s);", Constants.menuStr[8], bean.getA_temperature(),bean.getTemperature_unit(), a_temperature_state);
        messageInfo += String.format("%s %s%s(%s);", Constants.menuStr[9], bean.getB_temperature(),bean.getTemperature_unit(), b_temperature_state);
        messageInfo += String.format("%s %s%s(%s);", Constants.menuStr[10], bean.getC_temperature(),bean.getTemperature_unit(), c_temperature_state);
        messageInfo += String.format("%s %s%s(%s);", Constants.menuStr[11], bean.getD_temperature(),bean.getTemperature_unit(), d_temperature_state);


    }


}
