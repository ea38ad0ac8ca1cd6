/*
 * Shows one terms page chosen by the "type" extra. The title is set only for types 3 and 4; any
 * other value, including the default of 2, leaves the layout's title as it is. The web view loads
 * the page with the type as its id.
 */
package com.calbevia.vendor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PrivacyDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_detail_layout);
        initView();
    }

    private void initView(){
        int type = getIntent().getExtras().getInt("type", 2);
        TextView textView = findViewById(R.id.tvTitle);
        if (type == 4){
            textView.setText("隐私协议");
        }
        if (type == 3){
            textView.setText("用户协议");
        }
        RelativeLayout relativeLayout = findViewById(R.id.rlnNvBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Pushes the nav bar below the status bar. The cast assumes the bar's parent is a
        // LinearLayout.
        layoutParams.topMargin = getStatusBarHeight();
        relativeLayout.setLayoutParams(layoutParams);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.vendor-docs.example/terms/protocol?id="+type);
    }

    public void onClick(View view){
        finish();
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension isn't found, so the method then returns 0 and
        // no margin is added.
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
