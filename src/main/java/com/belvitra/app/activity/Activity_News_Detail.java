/*
 * Shows a web page in a WebView with a progress bar. The URL comes from the intent extra "data",
 * or from saved state when the activity is recreated. Links open inside the same WebView, and the
 * view is detached and destroyed when the activity ends.
 */
package com.belvitra.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belvitra.app.R;

public class Activity_News_Detail extends Activity_Base{
	private WebView newsWeb;
	private String news_url;
	private ProgressBar progressBar;
	private RelativeLayout contentRL;
	private String NEWS_URL = "news_url";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before content is set.
		requestWindowFeature(Window.FEATURE_PROGRESS); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		news_url = this.getIntent().getStringExtra("data");
		
		// A URL saved in onSaveInstanceState takes priority over the intent extra.
		if(savedInstanceState!=null){
			news_url = savedInstanceState.getString(NEWS_URL);
		}
		initView();
		
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(NEWS_URL, news_url);
	};
	
	private void initView(){
		contentRL = (RelativeLayout)findViewById(R.id.contentRL);
		progressBar = (ProgressBar)findViewById(R.id.progress);
		progressBar.setMax(100);
		
		newsWeb = (WebView)findViewById(R.id.newsWeb);
		newsWeb.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar is hidden once loading reaches 100.
				if(newProgress==100){
					progressBar.setVisibility(View.GONE);
				}
				
			}
		});
		newsWeb.setWebViewClient(new WebViewClient(){

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 // Loading the link here and returning true keeps navigation inside this WebView
				 // instead of handing it to a browser.
				 view.loadUrl(url);    
		         return true; 
			}
			
		});
		newsWeb.loadUrl(news_url);
		
		WebSettings settings = newsWeb.getSettings();  
		settings.setUseWideViewPort(true); 
		settings.setLoadWithOverviewMode(true); 
		settings.setAppCacheEnabled(true);
		
		// A cached copy is used whenever one exists, even if it is stale; the network is used only
		// when there is none.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		this.findViewById(R.id.backBtn).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its parent before destroy so it is no longer attached to the
		// window.
		contentRL.removeAllViews();
		newsWeb.destroy();
		newsWeb = null;
	}
	
}
