/*
 * Lets a user enter handling text for one alarm record and submit it to the server. findViews
 * wires the close icon and cancel button to dismiss, the deal button to saveAlarmDetail when the
 * text is non-empty, and two views to empty click handlers. saveAlarmDetail posts the user id,
 * dataid, type and text asynchronously and reports the outcome by toast.
 */
package com.lanmetra.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.common.Interface;
import com.lanmetra.param.SaveAlarmDetailParam;
import com.lanmetra.result.BaseResult;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ResultHandler;
import com.lanmetra.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealDialog extends BaseDialog {
    private ImageView dismis_iv;
    private EditText info_et;
    /**
     * dataid and type default to 0 and are read only when the deal button is pressed, so they must
     * be set before then; if they are left unset, the request carries "0" for both.
     */
    private int dataid;
    private int type;

    public void setDataid(int dataid) {
        this.dataid = dataid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DealDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_deal;
    }

    @Override
    protected void findViews() {
        dismis_iv = findViewById(R.id.dismis_iv);
        info_et = findViewById(R.id.info_et);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Swallow clicks so they don't fall through
        findViewById(R.id.view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        findViewById(R.id.view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        findViewById(R.id.deal_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CommonUtils.isEmpty reports the text empty, no request is made and a toast
                // asks for content instead.
                if (!CommonUtils.isEmpty(info_et.getText().toString())){
                    saveAlarmDetail(info_et.getText().toString());
                }else{
                    ToastUtils.showToast(mContext,"处理内容不能为空");
                }
            }
        });
        dismis_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void setWindowParam() {
        super.setWindowParam();
        // The parent's window setup runs first; then outside taps are set to leave the dialog
        // open, so typed text is not lost to a stray touch.
        this.setCanceledOnTouchOutside(false);
    }
    private void saveAlarmDetail(String content){
        // A new Retrofit client is built on each submit; ids become strings by concatenation with
        // "", so dataid 42 is sent as "42".
        Interface.SaveAlarmDetail saveAlarmDetail = CommonUtils.buildRetrofit(CommonUtils.SERVER,mContext).create(Interface.SaveAlarmDetail.class);
        SaveAlarmDetailParam param = new SaveAlarmDetailParam();
        param.setUserid(""+ MyApplication.mUserInfo.getUserid());
        param.setDataid(""+dataid);
        param.setType(""+type);
        param.setContent(content);
        param.initAccesskey();
        Call<BaseResult> call = saveAlarmDetail.saveAlarmDetail(CommonUtils.getPostMap(param));
        // enqueue returns at once and the callbacks run later; neither path dismisses the dialog,
        // so the toast appears over it.
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Only onSuccess acts; network and server errors passed to ResultHandler produce
                // no message here.
                ResultHandler.Handle(mContext, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult body) {
                        ToastUtils.showToast(mContext,"处理成功");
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
                ToastUtils.showToast(mContext,"     网络连接失败，请稍后再试     ");
            }
        });
    }

}
