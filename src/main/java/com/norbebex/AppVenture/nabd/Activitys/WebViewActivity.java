/*
 * Opens the link of a News item passed in the intent inside an in-app WebView, under a toolbar
 * titled with the news source. onCreate binds the views, records a screen view, builds a progress
 * dialog, reads the news extra and sets the title, then loadWebPage opens the link.
 * PageWebViewClient shows the dialog when each page starts and dismisses it when the page
 * finishes. Clicked links stay in the same WebView, and the back key walks back through that
 * history before closing the activity.
 */
package com.norbebex.AppVenture.nabd.Activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbebex.AppVenture.nabd.NabdApp;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.News;
import com.norbebex.AppVenture.nabd.util.AppHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends AppCompatActivity {
	
	@BindView(R.id.webView)
	WebView webView;
	News newsArticle;
	@BindView(R.id.webView_activity_toolBar_title)
	TextView toolbarTitle;
	@BindView(R.id.back_tool_bar)
    View backToolBarBtn;
	ProgressDialog progressDialog;
	
	/**
	 * Wrapping the base context lets Calligraphy apply its font settings to the views this
	 * activity inflates.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		ButterKnife.bind(this);
		AppHelper.trackScreen((NabdApp) getApplication(), "webView");
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("Loading..");
		// Read the news entity from intent
		readNewsFromIntent();
		// Set tooblar title
		try
		{
			// Any exception in this chain, such as a null source, falls back to a fixed title
			// string.
			toolbarTitle.setText(newsArticle.getSource().getTitle());
		}catch (Exception e) {
			toolbarTitle.setText("إعلان");
		}
	    // close activity when back btn hit
		backToolBarBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadWebPage();
	}
	 
	/**
	 * Load news extra link
	 */
	public void loadWebPage()
    {
		// replace same '&amp;' to '&'
		newsArticle.setNewsLink(newsArticle.getNewsLink().replace("&amp;", "&"));
		// The link was stored back on newsArticle with &amp; already decoded, so a?x=1&amp;y=2 is
		// loaded as a?x=1&y=2.
		webView.loadUrl(newsArticle.getNewsLink());
 		// This client's start and finish callbacks are what show and hide progressDialog.
 		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
    }
	
	public void readNewsFromIntent()
	{
		try
		{
			newsArticle=(News) getIntent().getSerializableExtra("news");
		}catch (Exception e) {
			finish();
		}
	}
    
    
    @Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving the activity's
		// window.
		progressDialog.dismiss();
		super.onDestroy();
	}

    @Override
	public void onBackPressed() {
		// Go back inside links
		if(webView.canGoBack())
			webView.goBack();
		// exit the webview activity
		else
			super.onBackPressed();
	}
    
    /**
	 * This class for managing page loads
	 *
	 */
	class PageWebViewClient extends WebViewClient
	{

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressDialog.dismiss();
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressDialog.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this same view and returning true keeps navigation in the app,
			// and it builds the history that onBackPressed steps back through.
			view.loadUrl(url);
			return true;
		}
		
	}
	
}
