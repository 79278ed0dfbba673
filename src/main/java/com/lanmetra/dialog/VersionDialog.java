/*
 * Prompts the user about an app update. The release notes are shown as HTML in a WebView, the
 * update button opens the download address in an external viewer, and the cancel button dismisses
 * the dialog. The version type fixed at construction decides whether dismissing closes the dialog
 * or calls the application's finish(). An optional listener is told that the dialog was shown.
 */
package com.lanmetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.utils.ToastUtils;

public class VersionDialog extends Dialog {

    private final Context context;
    private Button update_btn;
    private Button cancel_btn;
    private WebView detail_wv;
    private ShowListener showListener;
    private String downloadurl;
    private String newcontent;
    /**
     * Only the value 1 takes the forced path in dismiss(); any other value, not just 2, closes
     * normally.
     */
    private int versiontype; //1强制 2不
    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }
    public VersionDialog(Context context,String downloadurl,String newcontent,int versiontype) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.downloadurl = downloadurl;
        this.newcontent = newcontent;
        this.versiontype = versiontype;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_version);
        update_btn = findViewById(R.id.update_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        detail_wv = findViewById(R.id.detail_wv);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        Window win = getWindow();
        // Zero decor padding plus MATCH_PARENT width makes the dialog span the full screen width,
        // with its height following the content.
        win.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        detail_wv.loadDataWithBaseURL(null, newcontent, "text/html", "utf-8", null);
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only checks for "http" anywhere in the string, so both http and https
                // addresses pass; anything else shows an error toast and opens nothing.
                if (downloadurl.contains("http")){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(downloadurl);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }else {
                    ToastUtils.showToast(context,"下载地址错误");
                }

            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        super.show();
        if(showListener != null){
            // Notify the listener one second after showing
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(1000);
                        showListener.isShow();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void dismiss() {
        // When versiontype is 1, every dismiss path, including the cancel button, calls the
        // application object's finish() instead of closing the dialog.
        if (versiontype == 1){
            MyApplication.getInstance().finish();
        }else{
            super.dismiss();
        }
    }



    public interface ShowListener {
        void isShow();
    }
}
