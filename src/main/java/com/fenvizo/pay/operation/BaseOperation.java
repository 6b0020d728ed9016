/*
 * Runs one HTTP request per operation against a single server endpoint and reports the outcome to
 * the screen that started it. A caller passes an activity or a fragment to a start method, which
 * stores it as the callback target, checks connectivity, has the subclass fill its parameters
 * through initParams, then posts or gets asynchronously. The response body is decoded as UTF-8 and
 * must carry a success status before the subclass's didSucceed runs. Every failure path goes to
 * the stored activity if set, otherwise to the fragment.
 */
package com.fenvizo.pay.operation;

import android.widget.Toast;

import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.app.MyApplication;
import com.fenvizo.pay.enums.Code;
import com.fenvizo.pay.enums.Result;
import com.fenvizo.pay.fragment.BaseFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.IsNetWork;
import tools.JsonUtils;

public abstract class BaseOperation {
	/**
	 * Read from a system property once, when the class loads; ROOT_URL is built from it at that
	 * moment, so reassigning URL later leaves ROOT_URL unchanged.
	 */
	public static String URL = System.getProperty("pay.url", "https://203.0.113.10");
	public static String ROOT_URL = URL + "/mapi/index.php?";
	/**
	 * Milliseconds, passed to each new AsyncHttpClient.
	 */
	private int TIMEOUT = 8000;
	
	/**
	 * A start method sets only one of these, but every callback checks mActivity first, so if both
	 * were ever set the activity would receive the result.
	 */
	protected BaseActivity mActivity = null;
	protected BaseFragment mFragment = null;
	protected RequestParams mPostParams = null;
	/**
	 * Concatenated right after the '?' that ends ROOT_URL; for GET, the query from
	 * makeGetRequestUrl follows it with no separator.
	 */
	protected String mSubUrl = "";
	protected HashMap<String, String> mGetParamsMap = null;
	/**
	 * Overwritten by getResult, and mMsg also by executeSucceed on a non-success status, so both
	 * reflect the last response parsed.
	 */
	public String mMsg = "";
	public int mCode;
	
	
	/**
	 * Routes a transport error to the caller; when mActivity is null, mFragment must be non-null.
	 */
	protected void didFail(Throwable e, String responseBody){
		if(mActivity != null){
			mActivity.didFail(e, responseBody);
		}else{
			mFragment.didFail(e, responseBody);
		}
	}
	
	public void startPostRequest(BaseActivity activity){
		
		mActivity = activity;
        // A null activity skips the connectivity test and goes straight to the request; when
        // offline, a short toast is shown and nothing is sent.
        if(mActivity != null && !IsNetWork.isNetworkAvalible(mActivity)){
        	Toast.makeText(activity, "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
        	mActivity.didFail(this);
		}else{
			// Must run before the URL and body are read, because subclasses build mPostParams
			// here.
			initParams();
			final String url =ROOT_URL + mSubUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TIMEOUT); 
			try {
				// The handler callbacks run later, after this method returns; the catch below only
				// covers exceptions thrown while starting the post.
				client.post(url, mPostParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String  json="";
						try {
							// If decoding fails, json stays empty and is still handed to
							// executeSucceed.
							json= new String(responseBody,"UTF-8");
							System.out.println("json:" + json);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						executeSucceed(json);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
						// HTTP errors and timeouts arrive here and are reported with no body text.
						didFail(error, null);
						
					}
				});
			} catch (Exception e) {
				didFail(e, "");
			}
		}
		
	}
	
	public void startGetRequest(final BaseActivity activity){
		
		mActivity = activity;
        if(mActivity != null && !IsNetWork.isNetworkAvalible(mActivity)){
        	Toast.makeText(activity, "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
        	mActivity.didFail(this);
		}else{
			initParams();
			String url =makeGetRequestUrl();
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TIMEOUT); 
			// Unlike the POST variants, this call is not wrapped in try/catch, so an exception
			// while starting the request reaches the caller.
			client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                	String  json="";
          	      try {
							json= new String(responseBody,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
	                	executeSucceed(json);
      			}
                
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
                	didFail(error, null);
      			}
			});
		}
		
	}
	public void startPostRequest(BaseFragment baseFragment){
		
		mFragment = baseFragment;
        // The application instance serves as the Context for the connectivity check and the toast,
        // so the fragment itself is never used as a context.
        if(mFragment != null && !IsNetWork.isNetworkAvalible(MyApplication.getInstance())){
        	Toast.makeText(MyApplication.getInstance(), "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
        	mFragment.didFail(this);
		}else{
			initParams();
			final String url =ROOT_URL + mSubUrl;
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TIMEOUT); 
			try {
				client.post(url, mPostParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String  json="";
						try {
							json= new String(responseBody,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						executeSucceed(json);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
						didFail(error, null);
					}
				});
			} catch (Exception e) {
				didFail(e, "");
			}
		}
		
	}
	
	public void startGetRequest(final BaseFragment baseFragment){
		
		mFragment = baseFragment;
        if(mFragment != null && !IsNetWork.isNetworkAvalible(MyApplication.getInstance())){
        	Toast.makeText(MyApplication.getInstance(), "网络不畅，请稍后再次尝试", Toast.LENGTH_SHORT).show();
        	mFragment.didFail(this);
		}else{
			initParams();
			String url =makeGetRequestUrl();
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(TIMEOUT); 
			client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                	String  json="";
          	      try {
							json= new String(responseBody,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
                	executeSucceed(json);
      			}
                
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
                	didFail(error, null);
      			}
			});
		}
		
	}
	
	/**
	 * Parses a response shaped as {head:{code,msg}}, storing code and msg on the operation. It
	 * returns the whole object only when code equals Code.Success, and null otherwise or on a
	 * parse error, in which case mCode and mMsg keep whatever was set before the error.
	 */
	protected JSONObject getResult(String result){
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result);
			JSONObject jsonHead = jsonResult.getJSONObject("head");
			mCode = jsonHead.getInt("code");
			mMsg = jsonHead.getString("msg");
			if (Code.Success.getValue() != mCode) {
				jsonResult = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonResult;
	}
	/**
	 * Returns the body object, or null when it is missing or not an object; unlike getRows, the
	 * exception is swallowed without printing.
	 */
	protected JSONObject getBody(JSONObject result){
		JSONObject jsonBody = null;
		try {
			jsonBody = result.getJSONObject("body");
		} catch (JSONException e) {
		}
		return jsonBody;
	}
	/**
	 * Returns the list array, or null after printing the stack trace when it is absent.
	 */
	protected JSONArray getRows(JSONObject result){
		
		JSONArray jsonRows = null;
		try {
			jsonRows = result.getJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonRows;
	}
	// Appends the GET parameters as key=value pairs (values URL-encoded) joined by '&'
	private String makeGetRequestUrl() {
		// Example: with mSubUrl empty and the map {act=login, p=2}, the result is ROOT_URL
		// followed by act=login&p=2, with pairs in HashMap iteration order and keys left
		// unencoded.
		String url = ROOT_URL + mSubUrl;
		try {
			String query = "";
			if(mGetParamsMap != null && mGetParamsMap.size() > 0){
				 Iterator<Map.Entry<String,String>> it=mGetParamsMap.entrySet().iterator();  
				 while(it.hasNext()){  
					 Map.Entry<String,String> entry=it.next();  
					 String key=entry.getKey();  
					 String value=entry.getValue();  
					 // String.valueOf turns a null value into the text null before encoding.
					 query += key + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + "&";  
				}
				// Drops the trailing '&'; reached only after at least one pair was appended, so
				// the string is never empty here.
				query = query.substring(0, query.length() -1);
				
			}
			url = url + query;

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	
	
	
	/**
	 * The field named by Result.RESPONCODE must be the string "1" for didSucceed to run; otherwise
	 * the Result.INFO field becomes mMsg and is passed on as the failure message.
	 */
	private void executeSucceed(String result) {
		JSONObject object = JsonUtils.jsonObject(result);
		if(object != null){
			String status = JsonUtils.stringObject(object, Result.RESPONCODE.getValue());
			System.out.println("status" + status);
			if(status != null && status.equals("1")){
				didSucceed(object);
			}else{
				mMsg = JsonUtils.stringObject(object, Result.INFO.getValue());
				if(mActivity != null){
					
					// A missing or empty message falls back to the no-argument didFail.
					if (mMsg != null && !mMsg.equals("")) {
						mActivity.didFail(mMsg);
					} else {
						mActivity.didFail();
					}
				}else{
					
					if (mMsg != null && !mMsg.equals("")) {
						mFragment.didFail(mMsg);
					} else {
						mFragment.didFail();
					}
				}
			}
		}else{
			// A response that JsonUtils could not turn into an object fails without a message.
			if(mActivity != null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}
	
	/**
	 * Runs only after the status check passes; nothing here notifies the caller afterwards, so
	 * each subclass must call didSucceed on mActivity or mFragment itself.
	 */
	protected abstract void didSucceed(JSONObject result);
	/**
	 * Runs at the start of every request; it must set mPostParams for POST or mGetParamsMap for
	 * GET.
	 */
	protected abstract void initParams();

	
}
