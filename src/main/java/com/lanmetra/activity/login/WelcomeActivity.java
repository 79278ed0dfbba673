/*
 * Startup screen that decides between auto-login and the login screen. If a stored access token
 * exists and the application's auto-login flag is set, login sends that token to the server.
 * Otherwise the login screen opens at once. On success the user info in the response is saved to
 * MyApplication.mUserInfo before the main screen opens. Every callback branch shown here ends by
 * finishing this activity, and each failure path except a null result also deletes the stored user
 * info.
 */
package com.lanmetra.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.common.Interface;
import com.lanmetra.data.UserInfo;
import com.lanmetra.param.AutoLoginParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.result.LoginResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Both conditions must hold; an empty token alone is enough to skip the network call.
        if (!CommonUtils.isEmpty(MyApplication.mUserInfo.getAccesstoken()) && MyApplication.getInstance().IsAutoLoginTag()) {
            login();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    /**
     * Authenticates using only the saved access token, with no password involved, and shows no
     * loading dialog while waiting.
     */
    private void login() {
        Interface.AutoLogin autoLogin = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity).create(Interface.AutoLogin.class);
        AutoLoginParam param = new AutoLoginParam();
        param.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        param.initAccesskey();

        Call<BaseResult> call = autoLogin.autoLogin(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // With a null result the stored user info is kept and only the login
                        // screen opens, unlike the error branches below.
                        if (result != null) {
                            Gson gson = new Gson();
                            // result.getResult() is parsed as JSON into a LoginResult, and its
                            // userinfo replaces the saved one so the main screen starts with fresh
                            // data.
                            UserInfo userInfo = gson.fromJson(result.getResult(), LoginResult.class).getUserinfo();
                            MyApplication.mUserInfo.saveUserInfo(userInfo);
                            ToastUtils.showToast(mBaseActivity, "  登录成功  ");
                            startActivity(new Intent(mBaseActivity, MainActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onNetError() {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        MyApplication.mUserInfo.delUserInfo();
                        finish();
                    }

                    @Override
                    public void onError(String code, String message) {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        MyApplication.mUserInfo.delUserInfo();
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                MyApplication.mUserInfo.delUserInfo();
                finish();
            }
        });
    }
}
