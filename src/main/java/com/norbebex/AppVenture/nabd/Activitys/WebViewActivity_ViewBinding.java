package com.norbebex.AppVenture.nabd.Activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbebex.AppVenture.nabd.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
    protected T target;

    public WebViewActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.webView = Utils.a(source, R.id.webView, "field 'webView'", WebView.class);
        target.toolbarTitle = Utils.a(source, R.id.webView_activity_toolBar_title, "field 'toolbarTitle'", TextView.class);
        target.backToolBarBtn = Utils.a(source, R.id.back_tool_bar, "field 'backToolBarBtn'");
    }
}
