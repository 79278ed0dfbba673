/*
 * Shows a dimmed dialog built from the dialog_now_detail layout, with a text view for detail
 * information and a close icon whose click dismisses it; it adds nothing else to BaseDialog.
 */
package com.lanmetra.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetra.R;

public class DetailInfoDialog extends BaseDialog {

    private ImageView dismis_iv;
    private TextView info_tv;


    public DetailInfoDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_now_detail;
    }

    @Override
    protected void findViews() {
        dismis_iv = findViewById(R.id.dismis_iv);
        info_tv = findViewById(R.id.info_tv);
        dismis_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

}
