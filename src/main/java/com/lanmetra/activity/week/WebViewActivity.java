/*
 * Shows a web page in a WebView under a title bar, and chooses the page and title from the
 * launching intent. getIntentData reads reportid, url and type into fields, and initViews reads
 * those fields to decide what to load, so it must run after them. findViews sets the layout whose
 * views the injected fields refer to. A loading dialog is shown while each page loads and hidden
 * when the load finishes or fails. addListeners makes the back button close the screen.
 */
package com.lanmetra.activity.week;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lanmetra.MyApplication;
import com.lanmetra.R;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.utils.CommonUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class WebViewActivity extends BaseActivity {
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.back)
    FrameLayout back;
    @InjectView(R.id.drawer_fl)
    FrameLayout drawer_fl;
    @InjectView(R.id.title_name)
    TextView title_name;
    private SlidingMenu slidingMenu;
    private String reportid;
    private String url;
    private int type;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        reportid = getIntent().getStringExtra("reportid");
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);//0:周月报 1:关于我们
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initViews() {
        super.initViews();

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 0 is a fully transparent ARGB color, so the layout behind the page shows through until
        // the page paints.
        webView.setBackgroundColor(0); // 设置背景色
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            // 当页面加载完成时
            @Override
            public void onPageFinished(WebView view, String url) {
                showDialog(false);
                super.onPageFinished(view, url);
            }

            // Paired with onPageFinished and onReceivedError, which both hide the dialog again.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showDialog(true);
                super.onPageStarted(view, url, favicon);
            }

            // Returning false keeps every clicked link inside this WebView rather than handing it
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }


            // The dialog is also hidden here, so a failed load does not leave it on screen.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                showDialog(false);
                super.onReceivedError(view, request, error);
            }
        });
        // A type other than 0 or 1 matches no case, so nothing is loaded and the title keeps the
        // layout's text.
        switch (type) {
            case 0:
                slidingMenu = initSlidingMenu(this);
                CommonUtils.setDrawerBtn(slidingMenu, drawer_fl);
                title_name.setText("监测周报");
                // The weekly report page gets the user id from MyApplication.mUserInfo and the
                // reportid extra as query parameters. Only the base path goes through serverUrl,
                // and the ids are appended after it, so mUserInfo must already be set at this
                // point.
                webView.loadUrl(CommonUtils.serverUrl(CommonUtils.SERVER + "device/getWeaklyReportDetailPage?userid=") + MyApplication.mUserInfo.getUserid() + "&reportid=" + reportid);
                break;
            case 1:
                // The about page has no drawer, so its button is hidden and the url extra is
                // loaded exactly as given.
                drawer_fl.setVisibility(View.GONE);
                title_name.setText("关于我们");
                webView.loadUrl(url);
                break;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Back closes only this activity and returns to the screen that started it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
