/*
 * Holds an OkHttp callback and a response so that whichever thread runs it calls onResponse; the
 * OkHttpUtil argument is not stored.
 */
package app.http;

import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;

public class HttpResponseRunnable implements Runnable
{
	public final OkHttpCallBack callback;
	public final Object response;
	
	public HttpResponseRunnable(OkHttpUtil okHttpUtil, OkHttpCallBack callback, Object response)
	{
		this.callback = callback;
		this.response = response;
		
	}
	
	@Override
	public void run()
	{
		callback.onResponse(this.response);
	}
}
