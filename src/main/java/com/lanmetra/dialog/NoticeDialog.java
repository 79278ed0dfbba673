/*
 * Dialog that prompts the user to turn notifications back on. Sure opens the system's per-app
 * notification settings for this package, and either button closes the dialog.
 */
package com.lanmetra.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lanmetra.R;

/**
 * Tells that notifications are off; sure opens the app's notification settings.
 */
public class NoticeDialog extends BaseDialog {

    public NoticeDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notice;
    }

    @Override
    protected void findViews() {
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens the notification
                // page of the package named in the extra. Both constants come from Android API 26.
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
                mContext.startActivity(intent);
                // Dismissed right after launching, so the dialog is gone when the user comes back
                // from settings.
                dismiss();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
