/*
 * Runs a two-step password recovery by phone. The get-code text requests a verification code; on
 * success it disables itself and counts down 60 seconds. The next button validates both fields and
 * asks the server to check the code; on success it opens SetPswActivity with the phone and code,
 * using request code 100. When that screen returns RESULT_OK, this one finishes too. The countdown
 * timer is the only state shared across callbacks, and onDestroy cancels it.
 */
package com.lanmetra.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.common.Interface;
import com.lanmetra.param.CheckVCodeParam;
import com.lanmetra.param.GetVCodeParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ForgetPswActivity extends BaseActivity {
    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.next_btn)
    Button next_btn;
    @InjectView(R.id.getCode_tv)
    TextView getCode_tv;
    @InjectView(R.id.phone_et)
    EditText phone_et;
    @InjectView(R.id.code_et)
    EditText code_et;
    /**
     * Stays null until the first successful code request and is replaced on each later one, so
     * onDestroy null-checks it before cancelling.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Inflates the layout that holds the ids the injected fields refer to.
        setContentView(R.layout.activity_forgetpsw);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Checks run in order: empty phone, then empty code, then phone format. Only input that
        // passes all three reaches doCheckVcode.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String phone=phone_et.getText().toString().trim();
                // Input is trimmed first, so a phone field of only spaces becomes "" and gets the
                // empty-number toast.
                if(CommonUtils.isEmpty(phone)){
                    ToastUtils.makeText(mBaseActivity,"  手机号不能为空  ",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code_et.getText().toString().trim().length() == 0) {
                    ToastUtils.makeText(mBaseActivity, "  验证码不能为空  ", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(CommonUtils.isMobileNum(phone)){
                    if(code_et.getText().toString().trim().length()==0){
                        ToastUtils.makeText(mBaseActivity,"  请输入验证码  ",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    doCheckVcode();
                }else{
                    ToastUtils.makeText(mBaseActivity,"  手机号码不正确  ",Toast.LENGTH_SHORT).show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {String phone=phone_et.getText().toString().trim();
                if(CommonUtils.isEmpty(phone)){
                    ToastUtils.makeText(mBaseActivity,"  手机号不能为空  ",Toast.LENGTH_SHORT).show();
                }else{
                    if (CommonUtils.isMobileNum(phone_et.getText().toString().trim())) {
                        doGetVcode(phone);
                    }else{
                        ToastUtils.makeText(mBaseActivity,"  手机号码不正确  ",Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }
    private void doCheckVcode(){
        // Shows the loading dialog; onResponse and onFailure both hide it.
        showDialog(true);
        Retrofit retrofit=CommonUtils.buildRetrofit(CommonUtils.SERVER,mBaseActivity);
        Interface.CheckVCode checkVCode= retrofit.create(Interface.CheckVCode.class);
        CheckVCodeParam param=new CheckVCodeParam();
        // Uses the same type value "0" that doGetVcode sends.
        param.setType("0");
        param.setPhone(phone_et.getText().toString().trim());
        param.setVcode(code_et.getText().toString().trim());
        // Runs after phone and code are set and before the parameter becomes the post map,
        // matching doGetVcode.
        param.initAccesskey();
        Call<BaseResult> call = checkVCode.checkVCode(CommonUtils.getPostMap(param));
        // enqueue sends the request asynchronously; the result arrives in one of the two callbacks
        // below.
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                // ResultHandler passes the body to one of three listener methods. Here only
                // onSuccess acts; the error branches leave the screen as it is.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // Phone and code are read again from the fields when the reply arrives, so
                        // edits made while the request was pending are what SetPswActivity gets.
                        // Request code 100 is the one onActivityResult checks.
                        startActivityForResult(new Intent(mBaseActivity, SetPswActivity.class).putExtra("phone",phone_et.getText().toString().trim()).putExtra("code",code_et.getText().toString().trim()),100);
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
                // A transport failure shows a toast and hides the dialog without touching the
                // timer or the button.
                ToastUtils.showToast(mBaseActivity,"     网络连接失败，请稍后再试     ");
                showDialog(false);
            }
        });

    }
    private void doGetVcode(String phone) {
        showDialog(true);
        Retrofit retrofit=CommonUtils.buildRetrofit(CommonUtils.SERVER,mBaseActivity);
        Interface.GetVCode getVCode= retrofit.create(Interface.GetVCode.class);
        GetVCodeParam param=new GetVCodeParam();
        param.setPhone(phone);
        param.setType("0");
        param.initAccesskey();
        Call<BaseResult> call = getVCode.getVCode(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                showDialog(false);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // Disabling the text before the countdown starts stops further taps from
                        // sending new code requests until onFinish re-enables it.
                        getCode_tv.setEnabled(false);
                        // 60 × 1000 = 60,000 ms in total, with a tick every 1000 ms.
                        myCountDownTimer=new MyCountDownTimer(60*1000,1000);
                        myCountDownTimer.start();
                        // Shows the message the server returned, not fixed text.
                        ToastUtils.showToast(mBaseActivity,data.getMessage());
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
                ToastUtils.showToast(mBaseActivity,"     网络连接失败，请稍后再试     ");
                showDialog(false);
            }
        });
    }
    /**
     * An inner, non-static class, so its callbacks can reach getCode_tv directly.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59,400 ms left gives 59, shown as "59秒".
            long second = millisUntilFinished / 1000;
            getCode_tv.setText(second + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the text, so a new code can be requested.
            getCode_tv.setText("获取验证码");
            getCode_tv.setEnabled(true);
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to views after the activity is gone; the timer
        // is null if no code was ever sent.
        if (myCountDownTimer != null) myCountDownTimer.cancel();
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 100 closes this screen. Backing out of SetPswActivity
        // leaves the user here to try again.
        if(requestCode==100&&resultCode==RESULT_OK){
            finish();
        }
    }
}
