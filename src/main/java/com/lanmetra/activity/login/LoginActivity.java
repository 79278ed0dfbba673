/*
 * Runs the login screen. It prefills a saved account and password and the saved auto-login choice,
 * and keeps login disabled while a one-time version check runs. Login sends the phone, a device
 * UUID and the password hashed with MD5 three times. On success it stores the remember and
 * auto-login choices and the returned user info, opens MainActivity and finishes. The static
 * Constants.getVersionCount is shared by initViews and checkversion, so only the first instance
 * disables the button and sends the check.
 */
package com.lanmetra.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.activity.base.MainActivity;
import com.lanmetra.common.Constants;
import com.lanmetra.common.Interface;
import com.lanmetra.data.UserInfo;
import com.lanmetra.dialog.VersionDialog;
import com.lanmetra.param.BaseParam;
import com.lanmetra.param.LoginParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.result.LoginResult;
import com.lanmetra.result.VersionResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.DeviceUuidFactory;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends BaseActivity {
    @InjectView(R.id.account_et)
    EditText account_et;
    @InjectView(R.id.psw_et)
    EditText psw_et;
    @InjectView(R.id.remember_tv)
    TextView remember_tv;
    @InjectView(R.id.auto_tv)
    TextView auto_tv;
    @InjectView(R.id.login_btn)
    Button login_btn;
    @InjectView(R.id.forget_tv)
    TextView forget_tv;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both values must be non-empty to prefill. Logging in with remember off saves "" for
        // both, so the next visit shows empty fields.
        String password = MyApplication.getInstance().getPassWord();
        String account = MyApplication.getInstance().getAccount();
        if (!CommonUtils.isEmpty(account) && !CommonUtils.isEmpty(password)) {
            psw_et.setText(password);
            account_et.setText(account);
            remember_tv.setSelected(true);
        }
        // Only restores the checkbox state; nothing here logs in automatically.
        if(MyApplication.getInstance().IsAutoLoginTag()){
            auto_tv.setSelected(true);
        }
        // login stays disabled until the version check has finished
        if(Constants.getVersionCount==0){
            login_btn.setEnabled(false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void addListeners() {
        super.addListeners();
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is checked without trimming, unlike the forgot-password screen, and the
                // same untrimmed text is sent to login.
                if (CommonUtils.isEmpty(account_et.getText().toString())) {
                    ToastUtils.showToast(mBaseActivity, "请输入账号");
                    return;
                }
                if (CommonUtils.isEmpty(psw_et.getText().toString())) {
                    ToastUtils.showToast(mBaseActivity, "请输入密码");
                    return;
                }
                login(account_et.getText().toString(), psw_et.getText().toString());
            }
        });
        forget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mBaseActivity, ForgetPswActivity.class));
            }
        });
        remember_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the selected state, which onSuccess reads to decide whether to save
                // credentials.
                if (remember_tv.isSelected()) {
                    remember_tv.setSelected(false);
                } else {
                    remember_tv.setSelected(true);
                }
            }
        });
        auto_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auto_tv.isSelected()) {
                    auto_tv.setSelected(false);
                } else {
                    auto_tv.setSelected(true);
                }
            }
        });
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // The version check is requested from here, once per screen creation, and checkversion
        // itself decides whether it runs.
        checkversion(mBaseActivity);
    }

    private void login(String account, String psw) {
        showDialog(true);
        Retrofit retrofit = CommonUtils.buildRetrofit(CommonUtils.SERVER, mBaseActivity);
        Interface.Login login = retrofit.create(Interface.Login.class);
        LoginParam param = new LoginParam();
        param.setPhone(account);
        DeviceUuidFactory factory = new DeviceUuidFactory(mBaseActivity);
        // Sends the device's UUID as a string with the login.
        param.setPhone_imei(factory.getDeviceUuid().toString());
        // the password is sent MD5-hashed three times
        for (int i = 0; i < 3; i++) {
            // Each round hashes the previous result. Only psw is replaced; psw_et still holds the
            // typed text.
            psw = CommonUtils.MD5(psw);
        }
        param.setPassword(psw);
        param.initAccesskey();
        Call<BaseResult> call = login.getlogin(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // The result payload is parsed with Gson into a LoginResult that carries
                        // the user info.
                        LoginResult loginResult = new Gson().fromJson(data.getResult(), LoginResult.class);
                        UserInfo info = loginResult.getUserinfo();
                        if (remember_tv.isSelected()) {
                            // Remember saves the plain text from the fields, not the hash sent to
                            // the server.
                            MyApplication.getInstance().savePassWord(account_et.getText().toString(), psw_et.getText().toString());
                        } else {
                            MyApplication.getInstance().savePassWord("", "");
                        }
                        if(auto_tv.isSelected()){
                            MyApplication.getInstance().setAutoLoginTag();
                        }else{
                            MyApplication.getInstance().clearAutoLoginTag();
                        }
                        // User info is stored before MainActivity starts and this screen finishes.
                        MyApplication.mUserInfo.saveUserInfo(info);
                        ToastUtils.makeText(mBaseActivity, "  登录成功  ", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(mBaseActivity, MainActivity.class));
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
                // Hides the dialog on transport failure; the fields keep their text for a retry.
                showDialog(false);
                ToastUtils.showToast(mBaseActivity, "     网络连接失败，请稍后再试     ");
            }
        });
    }

    private void checkversion(Context context) {
        // The counter is incremented before the request is sent. On the first screen it is 0:
        // initViews disables login and a request goes out. A later screen sees 1: login stays
        // enabled and no request is sent.
        if(Constants.getVersionCount==0){
            Constants.getVersionCount++;
            Retrofit retrofit = CommonUtils.buildRetrofit(CommonUtils.SERVER, context);
            Interface.Checkversion checkversion = retrofit.create(Interface.Checkversion.class);
            BaseParam param = new BaseParam();
            param.initAccesskey();
            Call<BaseResult> call = checkversion.checkversion(CommonUtils.getPostMap(param));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // Every outcome re-enables login except one. When a dialog is built, login is
                    // enabled only when the dialog calls isShow.
                    ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult data) {
                            VersionResult result = new Gson().fromJson(data.getResult(), VersionResult.class);
                            if (result != null) {
                                VersionResult.VersionInfo info = result.getVersionInfo();
                                if (info != null) {
                                    // The type, download address and text are all passed unchanged
                                    // to VersionDialog.
                                    int type = info.getVersiontype();
                                    String downloadurl = info.getDownloadurl();
                                    String newcontent = info.getNewcontent();
                                    VersionDialog versionDialog = new VersionDialog(context, downloadurl, newcontent, type);
                                    // Touching outside the dialog does not dismiss it.
                                    versionDialog.setCanceledOnTouchOutside(false);
                                    versionDialog.setShowListener(new VersionDialog.ShowListener() {
                                        @Override
                                        public void isShow() {
                                            // Posted to the UI thread so the view update works
                                            // whichever thread the dialog calls back on.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    login_btn.setEnabled(true);
                                                }
                                            });
                                        }
                                    });
                                    versionDialog.show();
                                } else {
                                    // With no version info there is no dialog, so login is enabled
                                    // at once.
                                    login_btn.setEnabled(true);
                                }
                            }else{
                                // A payload that parses to null is treated like no update.
                                login_btn.setEnabled(true);
                            }
                        }

                        @Override
                        public void onError(String code, String msg) {
                            // A server error also releases the button, so the user is not locked
                            // out.
                            login_btn.setEnabled(true);
                        }

                        @Override
                        public void onNetError() {
                            login_btn.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    // the screen may have closed (turned, say) while the check was under way
                    if (login_btn != null) login_btn.setEnabled(true);
                    // Uses the context passed in, as the rest of the check does.
                    ToastUtils.showToast(context, "     网络连接失败，请稍后再试     ");
                }
            });
        }
    }
}
