/*
 * Shows one alarm's details, passed in through the launching Intent, and lets the user save a
 * handling note for it to the server. getIntentData copies the extras into private fields.
 * initViews writes the non-empty ones into the injected views, and saveAlarmDetail reuses type and
 * dataid, so those fields must be filled before either runs. The save button sends the user id,
 * data id, type and note text. On success it shows a toast and closes the screen; on failure the
 * screen stays open with the note kept.
 */
package com.lanmetra.activity.recently;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.common.Constants;
import com.lanmetra.common.Interface;
import com.lanmetra.param.SaveAlarmDetailParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlarmDetailActivity extends BaseActivity {

    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.drawer_fl)
    FrameLayout drawerFl;
    @InjectView(R.id.group_tv)
    TextView groupTv;
    @InjectView(R.id.type_tv)
    TextView typeTv;
    @InjectView(R.id.state_tv)
    TextView stateTv;
    @InjectView(R.id.value_tv)
    TextView valueTv;
    @InjectView(R.id.time_tv)
    TextView timeTv;
    @InjectView(R.id.editText)
    EditText editText;
    @InjectView(R.id.cancel_btn)
    Button cancelBtn;
    @InjectView(R.id.save_btn)
    Button saveBtn;
    @InjectView(R.id.title_name)
    TextView title_name;
    private SlidingMenu slidingMenu;

    private String groupname;
    /**
     * Alarm type index into Constants.menuStr; 0 is both the default when the extra is missing and
     * the value that leaves the type label unchanged.
     */
    private int type;
    private String state;
    private String value;
    private String time;
    private String title;
    /**
     * Sent with the save request; if the extra is missing it stays null, and `dataid + ""` then
     * yields the text "null".
     */
    private String dataid;
    private String content;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        groupname = intent.getStringExtra("groupname");
        // Defaults to 0 when the launcher passed no "type" extra.
        type = intent.getIntExtra("type", 0);
        state = intent.getStringExtra("state");
        value = intent.getStringExtra("value");
        time = intent.getStringExtra("time");
        title = intent.getStringExtra("title");
        dataid = intent.getStringExtra("dataid");
        content = intent.getStringExtra("content");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Inflates the layout whose ids the injected fields refer to.
        setContentView(R.layout.activity_alarm_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Kept so the drawer button's click handler can open the menu.
        slidingMenu = initSlidingMenu(this);
        if (!CommonUtils.isEmpty(groupname)) {
            groupTv.setText(groupname);
        }
        // type doubles as an index into Constants.menuStr, for example type 2 shows menuStr[2], so
        // it must be below that array's length.
        if (type != 0) {
            typeTv.setText(Constants.menuStr[type]);
        }
        if (!CommonUtils.isEmpty(state)) {
            stateTv.setText(state);
        }
        if (!CommonUtils.isEmpty(value)) {
            valueTv.setText(value);
        }
        if (!CommonUtils.isEmpty(time)) {
            timeTv.setText(time);
        }
        if (!CommonUtils.isEmpty(title)) {
            // Appends a fixed suffix to the title before showing it as the page heading.
            title_name.setText(title + "详情信息");
        }
        if (!CommonUtils.isEmpty(content)) {
            // Prefills the note box with any content already recorded, so saving again edits it.
            editText.setText(content);
        }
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
        drawerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.showMenu();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks empty notes: nothing is sent and a toast asks for content instead.
                if (!CommonUtils.isEmpty(editText.getText().toString())) {
                    saveAlarmDetail(editText.getText().toString());
                } else {
                    ToastUtils.showToast(mBaseActivity, "处理内容不能为空");
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸输入框期间禁止上层布局拦截滑动事件
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The ancestor three levels up is picked by layout nesting, so changing the
                    // layout's hierarchy changes which view receives this request. UP and CANCEL
                    // both hand interception back so the outer view works normally after the
                    // touch.
                    v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the EditText still handles its
                // own cursor and scrolling.
                return false;
            }
        });
    }

    /**
     * 保存详情信息
     */

    private void saveAlarmDetail(String content) {
        // A new Retrofit client is built for each save rather than reused.
        Interface.SaveAlarmDetail saveAlarmDetail = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.SaveAlarmDetail.class);
        SaveAlarmDetailParam param = new SaveAlarmDetailParam();
        // The user id comes from the app-wide user info and is sent as text, like every field of
        // this param.
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setDataid(dataid + "");
        param.setType(type + "");
        param.setContent(content);
        // Called after the fields are filled and before getPostMap turns the param into the post
        // body.
        param.initAccesskey();
        Call<BaseResult> call = saveAlarmDetail.saveAlarmDetail(CommonUtils.getPostMap(param));
        // enqueue runs the request off the main thread, and Retrofit delivers these callbacks
        // later, after the click handler has already returned.
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // response.body() is null for non-success HTTP responses in Retrofit, and it is
                // passed to ResultHandler as is.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Only a successful result closes the screen; the empty onError and
                        // onNetError leave it open with the typed note intact.
                        ToastUtils.showToast(mBaseActivity, "保存成功");
                        finish();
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
                // Transport-level failures only show a toast; the activity stays open so the user
                // can retry.
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
            }
        });
    }

}
