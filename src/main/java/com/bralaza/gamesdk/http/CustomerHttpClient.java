/*
 * Sends user-centre requests over the pay SDK's shared HttpClient. postByString wraps that
 * client's form post, post builds a multipart body by hand, and getImage fetches a captcha with
 * GET. getImage stores the response's Set-Cookie in the static session field. That one value is
 * shared by all callers and overwritten by each captcha response that carries a cookie. post
 * throws on network errors, while the other two report failure as null.
 */
package com.bralaza.gamesdk.http;

import android.graphics.drawable.Drawable;

import com.pellaria.zjh.utils.Mlog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/***
 * 用户中心的请求: 与支付SDK共用同一个客户端(com.pellaria.zjh.http.CustomerHttpClient)
 */
public class CustomerHttpClient {
	private final static String TAG = "CustomerHttpClient";

	/**
	 * 验证码图片响应的 Set-Cookie 值, 如 "JSESSIONID=...; Path=/"
	 */
	public static String session;

	/**
	 * 表单提交, 成功(200)时返回响应内容, 否则返回 null
	 */
	public static String postByString(Task task) {
		// The pay-side Task is a separate copy, so its exception flag is copied back below for
		// callers that check the original task.
		com.pellaria.zjh.http.Task payTask = new com.pellaria.zjh.http.Task(task.getContext(),
				task.getmTaskId(), task.getmTaskUrl(), task.getmTaskParams());
		String result = com.pellaria.zjh.http.CustomerHttpClient.postByString(payTask);
		task.setmTaskHashException(payTask.getmTaskHashException());
		return result;
	}

	/**
	 * multipart/form-data 提交: params 为文本字段, files 的键同时作为字段名和文件名
	 */
	public static String post(String url, Map<String, Object> params, HashMap<String, byte[]> files)
			throws Exception {
		// Every part opens with --boundary, and the body ends with --boundary--; a random UUID
		// makes it unlikely the boundary shows up inside file bytes.
		String boundary = "----" + UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Values are joined by string concatenation, so a null value is sent as the text
				// null.
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + entry.getValue() + "\r\n")
						.getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (Map.Entry<String, byte[]> entry : files.entrySet()) {
				// The map key serves as both field name and filename, e.g. key avatar.png gives
				// name="avatar.png"; filename="avatar.png".
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + entry.getKey()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				body.write(entry.getValue());
				body.write("\r\n".getBytes("UTF-8"));
			}
		}
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		HttpPost httppost = new HttpPost(url);
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		httppost.setEntity(entity);
		Mlog.d(TAG, "url---->" + url);
		HttpResponse response = com.pellaria.zjh.http.CustomerHttpClient.getHttpClient().execute(httppost);
		// The body is read before the status check, which consumes the entity either way; any
		// status other than 200 returns null.
		String result = EntityUtils.toString(response.getEntity(), "UTF-8");
		return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? result : null;
	}

	/**
	 * 获取验证码图片, 并记下响应的 Set-Cookie; 失败时返回 null
	 */
	public static Drawable getImage(Task task) {
		StringBuilder url = new StringBuilder(task.getmTaskUrl());
		try {
			if (task.getmTaskParams() != null) {
				// The first parameter is joined with ? and the rest with &, e.g. {w=80, h=30}
				// gives url?w=80&h=30 in HashMap order.
				char separator = '?';
				for (Map.Entry<String, Object> entry : task.getmTaskParams().entrySet()) {
					url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					separator = '&';
				}
			}
			HttpResponse response = com.pellaria.zjh.http.CustomerHttpClient.getHttpClient()
					.execute(new HttpGet(url.toString()));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// Consuming the entity frees the connection for the shared client.
				response.getEntity().consumeContent();
				return null;
			}
			// Only the first Set-Cookie header is kept; a response without one leaves the earlier
			// session value in place.
			Header cookie = response.getFirstHeader("Set-Cookie");
			if (cookie != null) {
				session = cookie.getValue();
			}
			InputStream in = response.getEntity().getContent();
			try {
				// createFromStream returns null when the bytes are not a decodable image, and the
				// stream is closed either way.
				return Drawable.createFromStream(in, "captcha");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Encoding, network and decode errors end the same way as a non-200 status: logged,
			// then null.
			Mlog.e(TAG, e.getLocalizedMessage());
			return null;
		}
	}
}
