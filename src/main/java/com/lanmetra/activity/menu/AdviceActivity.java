/*
 * Collects free-text feedback and submits it to the server for the logged-in user. The back button
 * closes the screen. The confirm button rejects empty text, then calls doCommit, which builds the
 * feedback request and sends it asynchronously through Retrofit. A loading dialog covers the
 * request and is dismissed in both the response and failure callbacks. The screen closes only
 * after a successful result.
 */
package com.lanmetra.activity.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.common.Interface;
import com.lanmetra.param.SetFeedBackParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdviceActivity extends BaseActivity {

    @InjectView(R.id.editText)
    EditText editText;
    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.sure_btn)
    Button sure_btn;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_advice);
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

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();

                // Empty input stops here with a toast, so doCommit never sends blank feedback.
                if(CommonUtils.isEmpty(content)){
                    ToastUtils.showToast(mBaseActivity,"请输入反馈意见...");
                    return;
                }
                doCommit();
            }
        });
    }

    private void doCommit() {
        showDialog(true);
        Interface.SetFeedBack setFeedBack = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.SetFeedBack.class);
        SetFeedBackParam param = new SetFeedBackParam();
        // The numeric user id from the shared user info is turned into a String by appending an
        // empty string.
        param.setUserid(MyApplication.mUserInfo.getUserid()+"");
        // The text is read from the field again here instead of being passed in from the click
        // handler, so this is the value that gets sent.
        param.setContent(editText.getText().toString());
        // The device type is always the constant 1 for this screen.
        param.setDevicetype(1);
        param.initAccesskey();

        Call<BaseResult> call = setFeedBack.setFeedBack(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                // ResultHandler inspects the response body and routes it to one of the three
                // callbacks below.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtils.showToast(mBaseActivity,"提交成功，感谢您的宝贵意见");
                        finish();
                    }

                    // Both error callbacks are empty, so on failure the screen stays open with the
                    // text still in place.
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
}
