/*
 * Builds one shared Apache DefaultHttpClient and sends form-encoded POST requests described by a
 * Task, returning the response body as text. getHttpClient lazily creates the client under a class
 * lock with the system proxy, pool limits, timeouts and HTTP and HTTPS schemes. postByString reads
 * the Task's url and params, executes the POST and records failures on the Task as an exception
 * code. HttpRequestAsyncTask calls it from a background thread and treats a null return as a
 * failed request.
 */
package com.pellaria.zjh.http;

import android.net.Proxy;

import com.pellaria.zjh.utils.Mlog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/***
 * 客户端连接管理类
 *
 */
public class CustomerHttpClient{
	//最大连接数  
	private final static int MAX_TOTAL_CONNECTIONS = 100;  
	//每个路由最大连接数   
	private final static int MAX_ROUTE_CONNECTIONS = 100;
	//从连接池获取连接的等待超时时间
	private final static int WAIT_TIMEOUT = 30000;
	//读取超时时间
	private final static int READ_TIMEOUT = 10000;
	//连接超时时间
	private final static int CONNECT_TIMEOUT = 10000;
	//日志标记
    private final static String TAG = "CustomerHttpClient";  
    //声明
    public static DefaultHttpClient customerHttpClient;  
    
    /***
     * 
     * 单例
     * @return
     */
    public synchronized static DefaultHttpClient getHttpClient(){
    	// The client is built once, so the settings below apply only at first creation and every
    	// later caller shares the same pool.
    	if(null==customerHttpClient){
    		//1.创建连接参数
    		HttpParams params =new BasicHttpParams();
    		
    		// Proxy.getDefaultHost returns null when no proxy is configured, and requests then go
    		// direct.
    		String proxyHost = Proxy.getDefaultHost();  
    	    if (proxyHost != null) {  
    	        HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());  
    	        params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);  
    	    }  
    		// 设置最大连接数    
    		ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);  
    		// 设置获取连接的超时时间 
    		ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
    		
    		// The per-route limit equals the total, so a single host can use the whole pool of 100
    		// connections.
    		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);  
    		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);  
    		//设置连接超时和 Socket 超时   
    		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);   
    		// Connecting and reading each wait up to 10 seconds; WAIT_TIMEOUT (30 seconds) only
    		// bounds the wait for a free pooled connection.
    		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);  
    		//设置协议版本与字符集  
    		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);   
    		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
    		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
    		//是否启用Expect:100-Continue握手
    		HttpProtocolParams.setUseExpectContinue(params, true);
    		//设置用户代理
    		HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

    		//2.创建连接方案，支持 HTTP 和 HTTPS
    		SchemeRegistry schReg = new SchemeRegistry();
    		// Only http on port 80 and https on port 443 are registered, so a URL with any other
    		// scheme fails when executed.
    		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    		
    		//https连接方案，使用默认的证书校验
    		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    		
    		//3.单例
    		//使用线程安全的连接管理来创建HttpClient
    		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
    		// ThreadSafeClientConnManager lets several AsyncTasks use this one client at once.
    		customerHttpClient = new DefaultHttpClient(conMgr, params);
    	}
    	return customerHttpClient;
    }
	
	
	
	public static String postByString(Task taskResult){
		String finalUrl=taskResult.getmTaskUrl();
		Mlog.e(TAG, finalUrl);
		
		// A null url returns null without setting the Task's exception code.
		if(null==finalUrl){
			return null;
		}
		
		//提交数据
		HttpPost httppost=new HttpPost(finalUrl);
		Map<String, Object> paramsMap =taskResult.getmTaskParams();
		// Each value is turned into text with String.valueOf, so a null value is sent as the text
		// null; with no params the POST has no body.
		if (null != paramsMap && !paramsMap.isEmpty()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			NameValuePair param = null;
			for(Map.Entry<String, Object> entry: paramsMap.entrySet()) {
				param = new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue()));
				params.add(param);
			}
	    	try {
				httppost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
		if(null==paramsMap){
			Mlog.d(TAG, "url---->"+finalUrl);
		} else {
			Mlog.d(TAG, "url---->"+finalUrl+"    paramsMap---->"+paramsMap.toString());
		}
		//获取DefaultHttpClient连接
		
		DefaultHttpClient httpClient =getHttpClient();
		HttpResponse httpResponse =null;
		try {
			httpResponse = httpClient.execute(httppost);
			// Only status 200 is read. Any other status falls through to return null with the
			// exception code left unchanged.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder stringBuilder = new StringBuilder();
				// 获取响应实体
				InputStream inputStream=httpResponse.getEntity().getContent();
				Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");  
				// A Content-Encoding containing gzip, in any letter case, is unzipped before being
				// decoded as UTF-8.
				if (contentEncoding != null && contentEncoding.getValue() != null && contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1) {  
					inputStream = new GZIPInputStream(inputStream);  
				}  
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));  
				String line=null;
				// readLine drops the line breaks, so a body of two lines "a" and "b" is returned
				// as "ab".
				while ((line = bufferedReader.readLine()) != null) {  
					stringBuilder.append(line);  
				}  
				inputStream.close();
				Mlog.d(TAG, stringBuilder.toString());
	            return stringBuilder.toString();
			} 
		} catch (ClientProtocolException e) {
			Mlog.e(TAG, "请求超时:"+e.getLocalizedMessage());
			e.printStackTrace();
			// Code 3 marks a protocol error and code 2 an I/O failure such as a timeout;
			// HttpRequestAsyncTask treats any nonzero code as an exception.
			taskResult.setmTaskHashException(3);
		} catch (IOException e) {
			e.printStackTrace();
			taskResult.setmTaskHashException(2);
			Mlog.e(TAG, e.getLocalizedMessage());
		}
		return null;
	}

}
