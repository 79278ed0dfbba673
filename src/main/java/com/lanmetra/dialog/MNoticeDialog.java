/*
 * Message dialog built from three strings given to the constructor. m is the text shown, type
 * picks how the sure button behaves, and d holds the ids used in the alarm case. Everything is
 * wired in findViews. The "1" branch parses d and starts the detail screen; any other type, null
 * included, becomes a single dismiss button.
 */
package com.lanmetra.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanmetra.R;
import com.lanmetra.activity.now.NowDetailActivity;

/**
 * Shows an in-app push. Type "1" is an alarm whose d is "deviceid:N,messageid:M" and can be opened
 * in NowDetailActivity; type "2" is a plain notice with one button.
 */
public class MNoticeDialog extends BaseDialog {
    private String type;
    private String d;
    private String m;

    public MNoticeDialog(Context context, String type, String d, String m) {
        super(context, R.style.dim_dialog);
        this.type = type;
        this.d = d;
        this.m = m;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mnotice;
    }

    @Override
    protected void findViews() {
        TextView notice_tv = findViewById(R.id.notice_tv);
        TextView sure_btn = findViewById(R.id.sure_btn);
        TextView cancel_btn = findViewById(R.id.cancel_btn);
        // m is shown exactly as given, with no formatting.
        notice_tv.setText(m);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Compared as a string; a null type or any value other than "1" goes to the one-button
        // branch.
        if ("1".equals(type)) {
            sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position of each piece is used, not its key:
                    // "deviceid:12,messageid:34" gives "12" as deviceid and "34" as messageid.
                    String[] strings = d.split(",");
                    Intent intent = new Intent(mContext, NowDetailActivity.class);
                    intent.putExtra("deviceid", strings[0].split(":")[1]);
                    // This extra is the int 1, not the string held in the type field.
                    intent.putExtra("type", 1);
                    intent.putExtra("messageid", strings[1].split(":")[1]);
                    mContext.startActivity(intent);
                    // Dismissed after startActivity, so the dialog does not stay above the screen
                    // that opens.
                    dismiss();
                }
            });
        } else {
            // In this branch sure is the only way out: it is relabeled, cancel is hidden, and a
            // tap just dismisses.
            sure_btn.setText("确定");
            cancel_btn.setVisibility(View.GONE);
            sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    public interface RefreshDataListener {
        void refreshData();
    }
}
