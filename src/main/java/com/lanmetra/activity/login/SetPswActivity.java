/*
 * Lets a user set a new password given a phone number and a verification code passed in through
 * the starting intent. A tap on the confirm button checks both password entries on the device, and
 * only input that passes every check reaches doSetPsd. doSetPsd hashes the password, builds the
 * change-password request with the phone and code, and sends it asynchronously through Retrofit. A
 * loading dialog stays up until the response or failure callback runs. On success the activity
 * returns RESULT_OK to its caller and closes.
 */
package com.lanmetra.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.common.Interface;
import com.lanmetra.param.ChangePasswordParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetPswActivity extends BaseActivity {

    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.psw_et)
    EditText psw_et;
    @InjectView(R.id.repsw_et)
    EditText repsw_et;
    @InjectView(R.id.sure_btn)
    Button sure_btn;

    /**
     * Both values come only from the intent extras and are sent unchanged with the new password,
     * so either one is null when its extra is missing.
     */
    private String phone, code;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_setpsw);
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String new_psw = psw_et.getText().toString();
                String re_psw = repsw_et.getText().toString();

                // Checks run in a fixed order and only the first failing one is shown; for example
                // "abc123" and "abc124" pass both empty checks and stop at the mismatch message,
                // so the length check is never reached.
                if (CommonUtils.isEmpty(new_psw)) {
                    ToastUtils.showToast(mBaseActivity, "请输入新密码");
                } else if (CommonUtils.isEmpty(re_psw)) {
                    ToastUtils.showToast(mBaseActivity, "请再次输入密码");
                } else if (!new_psw.equals(re_psw)) {
                    ToastUtils.showToast(mBaseActivity, "两次密码输入不同");
                } else if (new_psw.length() > 16 || new_psw.length() < 6) {
                    ToastUtils.showToast(mBaseActivity, "密码长度必须在6-16位");
                } else {
                    doSetPsd(new_psw);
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

    private void doSetPsd(String psw) {
        // The dialog opened here is dismissed in both onResponse and onFailure, so every completed
        // request closes it.
        showDialog(true);
        Interface.ChangePassword changePassword = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.ChangePassword.class);
        ChangePasswordParam param = new ChangePasswordParam();
        param.setVcode(code);
        param.setPhone(phone);

        // Each pass hashes the previous pass's output, so the server receives MD5 applied three
        // times in a row to the typed text, never the plain password.
        for (int i = 0; i < 3; i++) {
            psw = CommonUtils.MD5(psw);
        }
        param.setNewpsw(psw);
        // initAccesskey runs only after every other field on param has been set.
        param.initAccesskey();

        Call<BaseResult> call = changePassword.changePassword(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                // response.body() is passed straight to ResultHandler, which then picks one of the
                // three callbacks below.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtils.showToast(mBaseActivity, "修改密码成功");
                        // RESULT_OK tells the activity that started this screen that the password
                        // change succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }

                    // Both error callbacks are empty, so the screen stays open with its input
                    // intact and the user can try again.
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
                // Runs when no usable response arrived at all; it only shows a toast and closes
                // the dialog, leaving the form open.
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
            }
        });
    }
}
