/*
 * Password prompt with one text field and sure/cancel buttons. Its result goes out through the
 * nested OnClickListener interface, not through Dialog's own listener types. Empty input stops at
 * a toast and never reaches the listener. Tapping outside does not close it.
 */
package com.lanmetra.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lanmetra.R;
import com.lanmetra.utils.CommonUtils;
import com.lanmetra.utils.ToastUtils;

/**
 * Asks for the password. Sure hands it to the listener and leaves the dialog open; the caller
 * dismisses it after success.
 */
public class InputDialog extends BaseDialog {
    private EditText input_et;
    /**
     * Must be set before the user taps sure, because the sure handler calls it without a null
     * check.
     */
    private OnClickListener listener;

    public InputDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    protected void findViews() {
        input_et = findViewById(R.id.input_et);
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String psw = input_et.getText().toString();
                // isEmpty checks only for null or zero length, so a password made only of spaces
                // still reaches the listener.
                if (CommonUtils.isEmpty(psw)) {
                    ToastUtils.showToast(mContext, "请输入密码");
                } else {
                    listener.onClick(psw);
                }
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void setWindowParam() {
        super.setWindowParam();
        // Runs after the base sizing, so only touches outside the window are blocked from closing
        // it; Dialog stays cancelable by the back key unless setCancelable says otherwise.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Inside this class, this name hides View.OnClickListener, which is why the button handlers
     * above spell out View.OnClickListener.
     */
    public interface OnClickListener {
        void onClick(String psw);
    }
}
