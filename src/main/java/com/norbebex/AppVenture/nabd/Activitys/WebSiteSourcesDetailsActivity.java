package com.norbebex.AppVenture.nabd.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norbebex.AppVenture.nabd.Fragments.NewsFragment;
import com.norbebex.AppVenture.nabd.R;
import com.norbebex.AppVenture.nabd.model.IdentityResolver;
import com.norbebex.AppVenture.nabd.model.NewsResource;
import com.norbebex.AppVenture.nabd.util.AppHelper;
import com.norbebex.AppVenture.nabd.util.RequestManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSiteSourcesDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.website_activity_source_image)
	CircleImageView webSiteImage;
	@BindView(R.id.website_activity_source_title)
	TextView webSiteTitle;
	@BindView(R.id.source_item_follow)
	ImageView followingImage;
	@BindView(R.id.website_activity_source_image_progress)
	ProgressBar websiteProgress;
	@BindView(R.id.source_item_follow_progress)
	ProgressBar followProgress;
	NewsResource website;
	IdentityResolver userInfo;
	RequestQueue requestQueue;
	Fragment newsFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_site_sources_details);
		ButterKnife.bind(this);
		userInfo=new IdentityResolver(this);
		requestQueue=RequestManager.getInstance(this).getRequestQueue();
		website=(NewsResource) getIntent().getSerializableExtra("website");
		showWebsiteDetails();
		loadNewsFragment();
		setFollowClickListener();
	}
	private void setFollowClickListener() {
		followingImage.setOnClickListener(this);
		
	}
	/**
	 * Send website details to news fragment
	 */
	public void loadNewsFragment()
	{	
		HashMap<String, String> params=new HashMap<>();
		params.put("sourceId", website.getId());
		newsFragment=NewsFragment.newInstance("https://203.0.113.10/NabdAppMVC/WebServices/getNewsList", "source_news", params, true);
		// Load fragment to main container
		getSupportFragmentManager().beginTransaction().replace(R.id.fragContainer, newsFragment).commit();	
	}
	
	/**
	 * This method shows website image, title and follow icon 
	 */
	private void showWebsiteDetails()
	{
		// Load website image and title
		AppHelper.loadImage(webSiteImage, websiteProgress, website.getImage());
		webSiteTitle.setText(website.getTitle());
		// Set follow icon
		if(website.isFollowed())
			followingImage.setImageResource(R.mipmap.follwoed);
		else
			followingImage.setImageResource(R.mipmap.follow);
	}
	
	/**
	 * Follow Icon on click Listener
	 */
	@Override
	public void onClick(View v) {
		if(v==followingImage && !website.selected)
			sendFollowRequest();	
	}
	
	/**
	 * This method send an follow request to the server, if it fails, display an error message
	 * otherwise update the ui
	 */
	private void sendFollowRequest()
	{
		// Change the state of requesting update
		website.selected=true;
		// Show progress bar
		followingImage.setVisibility(View.INVISIBLE);
		followProgress.setVisibility(View.VISIBLE);
		StringRequest request = new StringRequest(Request.Method.POST, "https://203.0.113.10/NabdAppMVC/WebServices/followSource",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						website.selected=false;
						followProgress.setVisibility(View.GONE);
						try {
							// Parse the response and update the follow state
							if(handleFollowResponse(response, website))
								updateFollowIcon(followingImage, website);
							else
							{
								followingImage.setVisibility(View.VISIBLE);
								Toast.makeText(getBaseContext(), "عفوا. حدث خطأ! حاول مرة أخري.", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							followingImage.setVisibility(View.VISIBLE);
							AppHelper.shakeView(followingImage);
							Toast.makeText(getBaseContext(), "عفوا. حدث خطأ! حاول مرة أخري.", Toast.LENGTH_SHORT).show();
						}
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						website.selected=false;
						followProgress.setVisibility(View.GONE);
						followingImage.setVisibility(View.VISIBLE);
						AppHelper.shakeView(followingImage);
						Toast.makeText(getBaseContext(), "عفوا. برجاء تحقق من الأتصال بالبيانات.", Toast.LENGTH_SHORT).show();
                    }
                }){
						// Add request parameters
                        @Override
                        protected Map<String, String> getParams(){
                            Map<String,String> params=new HashMap<>();
                            if(userInfo.getUserAuth()!=null)
                                params.put("userAuth", userInfo.getUserAuth());
                            else
                                params.put("UDID", userInfo.getUdid());
							params.put("sourceId", website.getId());
                            return params;
                        }
                    };
		request.setShouldCache(true);
		request.setTag("WebSiteSourcesDetailsActivity");
		requestQueue.add(request);
	}
	
	/**
	 * This method change follow icon when news source followed or unfollowed
	 * @param followImage the follow icon to update
	 * @param source represents the news source state
	 */
	private void updateFollowIcon(ImageView followImage, NewsResource source)
	{
		if(source.isFollowed())
			followImage.setImageResource(R.mipmap.follwoed);
		else
			followImage.setImageResource(R.mipmap.follow);
		source.selected=false;
		followImage.setVisibility(View.VISIBLE);
	}
	/**
	 * This method analyse follow request response and update news source state
	 * @param response
	 * @param source
	 * @return true if succeed, false otherwise
	 * @throws JSONException
	 */
	private boolean handleFollowResponse(String response, NewsResource source) throws JSONException
	{
		JSONObject json=new JSONObject(response);
		String status=json.getString("status");
		if(status.equals("1"))
		{
			source.setFollowed(json.getBoolean("isFollowed"));
			return true;	
		}
		if(status.equals("-5"))
			AppHelper.logout(this);
		return false;	
	}

	/**
	 * This methos returns result to previous activity when back button pressed
	 */
	@Override
	public void onBackPressed() {
		returnWithResult();
	}
	
	/**
	 * 
	 * This method return result to previous activity in order to update following state
	 */
	private void returnWithResult()
	{
		Intent intent=new Intent();
		intent.putExtra("website", website);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(requestQueue!=null)
			requestQueue.cancelAll("WebSiteSourcesDetailsActivity");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(newsFragment!=null)
			newsFragment.onActivityResult(requestCode, resultCode, data);
	}
	

}
