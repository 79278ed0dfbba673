/*
 * Lets a logged-in user change their password by entering the old password and the new one twice.
 * The confirm button validates all three entries on the device before doSetPsd runs. doSetPsd
 * hashes both passwords and sends them with the user id asynchronously through Retrofit, with a
 * loading dialog shown while waiting. On success the stored user info is deleted, every activity
 * is removed and the login screen opens in a new task, so the user must sign in again with the new
 * password.
 */
package com.lanmetra.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.activity.login.LoginActivity;
import com.lanmetra.common.Interface;
import com.lanmetra.param.ChangePasswordParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePswActivity extends BaseActivity {

    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.oldpsw_et)
    EditText oldpsw_et;
    @InjectView(R.id.psw_et)
    EditText psw_et;
    @InjectView(R.id.repsw_et)
    EditText repsw_et;
    @InjectView(R.id.sure_btn)
    Button sure_btn;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_changepsw);
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old = oldpsw_et.getText().toString();
                String new_psw = psw_et.getText().toString();
                String re_psw = repsw_et.getText().toString();

                // Only the first failing check shows a message, and the order is old empty, new
                // empty, repeat empty, mismatch, then length.
                if (CommonUtils.isEmpty(old)) {
                    ToastUtils.showToast(mBaseActivity, "请输入旧密码");
                } else if (CommonUtils.isEmpty(new_psw)) {
                    ToastUtils.showToast(mBaseActivity, "请输入新密码");
                } else if (CommonUtils.isEmpty(re_psw)) {
                    ToastUtils.showToast(mBaseActivity, "请再次输入密码");
                } else if (!new_psw.equals(re_psw)) {
                    ToastUtils.showToast(mBaseActivity, "两次密码输入不同");
                } else if (old.length() > 16 || old.length() < 6 || new_psw.length() > 16 || new_psw.length() < 6) {
                    ToastUtils.showToast(mBaseActivity, "密码长度必须在6-16位");
                } else {
                    doSetPsd(old, new_psw);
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

    /**
     * The user id comes from the shared user info instead of a phone and code, which sets this
     * request apart from the one in SetPswActivity.
     */
    private void doSetPsd(String old_pwd, String psw) {
        showDialog(true);
        Interface.ChangeNewPassword changeNewPassword = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.ChangeNewPassword.class);
        ChangePasswordParam param = new ChangePasswordParam();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");

        // Both passwords go through the same loop, so each is hashed three times in a row, each
        // pass taking the previous output.
        for (int i = 0; i < 3; i++) {
            psw = CommonUtils.MD5(psw);
            old_pwd = CommonUtils.MD5(old_pwd);
        }
        param.setOldpsw(old_pwd);
        param.setNewpsw(psw);
        // initAccesskey runs only after user id and both hashed passwords are set.
        param.initAccesskey();

        Call<BaseResult> call = changeNewPassword.changeNewPassword(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                // response.body() is handed to ResultHandler, which selects the callback below.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        ToastUtils.showToast(mBaseActivity, "密码修改成功");
                        // Removing the saved user info clears the credentials, so the user must
                        // log in again.
                        MyApplication.mUserInfo.delUserInfo();
                        //关闭所有activity   进入登录界面
                        MyApplication.getInstance().setExitLoginTag();
                        MyApplication.getInstance().removeAllActivity();
                        Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                        // The intent is started from the application context, and Android requires
                        // FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
                        // not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    }

                    // Both error callbacks are empty, so the form stays open with its input for
                    // another attempt.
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
                // A transport failure shows a toast and closes the dialog without touching the
                // stored user info.
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                showDialog(false);
            }
        });
    }
}
