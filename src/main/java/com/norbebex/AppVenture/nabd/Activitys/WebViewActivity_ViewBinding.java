/*
 * Fills the WebView, the toolbar title and the back button fields of WebViewActivity from a layout
 * root, and nulls them again on unbind.
 */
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

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.webView_activity_toolBar_title, "field 'toolbarTitle'", TextView.class);
        // The back control is bound as a plain View with no cast, since the activity only attaches
        // a click listener to it.
        target.backToolBarBtn = Utils.findRequiredView(source, R.id.back_tool_bar, "field 'backToolBarBtn'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.webView = null;
        target.toolbarTitle = null;
        target.backToolBarBtn = null;

        this.target = null;
    }
}
