/*
 * Sends GET, form POST and raw-body POST requests with the Apache HttpClient 4 API and returns the
 * response body as a string. Each public method builds its request, creates a new client through
 * getHttpParamsInstance, executes, reads the body through getStrFromResponse, and shuts that
 * client's connection manager down in a finally block, so no client or connection is shared
 * between calls. Proxy use and proxy address come from JVM system properties read on every call.
 */
package com.welravia.icity.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HttpUtil {

	private static HttpClient getHttpParamsInstance(String urlType) {

		HttpParams httpParams = new BasicHttpParams();
		// The proxy is used only when the system property proxySet is exactly "true"; then
		// http.proxyPort must hold an integer, otherwise Integer.parseInt throws
		// NumberFormatException before any request is made.
		String proxySet = System.getProperty("proxySet");
		if ("true".equals(proxySet)) {
			HttpHost proxy = new HttpHost(System.getProperty("http.proxyHost"),
					Integer.parseInt(System.getProperty("http.proxyPort")));
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		HttpClient httpclient = new DefaultHttpClient(httpParams);
		// Both the socket read timeout and the connect timeout are 3000 ms, so a server that takes
		// longer than three seconds makes execute throw instead of blocking.
		httpclient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
		httpclient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);

		return httpclient;

	}

	/**
	 * 
	 * @param uri
	 * @param headers
	 * @param encoding
	 * @return
	 * @throws Exception 
	 */
	public static String doGet(URI uri, Map<String, String> headers, String encoding) throws Exception{
		HttpGet request = new HttpGet(uri);
		
		HttpClient httpClient = getHttpParamsInstance("GET");
		addHeaders(request, headers);
		try {
			HttpResponse response = httpClient.execute(request);
			return getStrFromResponse(uri, encoding, response);
		} finally {
			// Shutdown runs even when execute or reading throws, releasing the connection; the
			// client is not used again afterwards.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * @param uri
	 * @param headers
	 * @param formParams
	 * @param encoding
	 * @return
	 * @throws Exception 
	 */
	public static String doFormPost(URI uri, Map<String, String> headers, Map<String, String> formParams,
			String encoding) throws Exception {
		HttpPost request = new HttpPost(uri);
		addHeaders(request, headers);
		HttpClient httpClient = getHttpParamsInstance("POST");
		
		// With null formParams no entity is set, so the POST goes out with an empty body.
		if(formParams != null){
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			Set<String> keys = formParams.keySet();
			for (String key : keys) {
				parameters.add(new BasicNameValuePair(key, formParams.get(key)));
			}
			// The same encoding serves as the form charset and as the charset for reading the
			// response.
			request.setEntity(new UrlEncodedFormEntity(parameters, encoding));
		}

		try {
			// The body is read fully into a string inside getStrFromResponse before the finally
			// block shuts the manager down, so the returned value no longer depends on the
			// connection.
			return getStrFromResponse(uri, encoding, httpClient.execute(request));
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		
		
	}

	/**
	 * @param uri
	 * @param msg
	 * @param encoding
	 * @return
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public static String doBodyPost(URI uri, String msg, String encoding) throws IOException {
		HttpClient httpClient = getHttpParamsInstance("POST");
		HttpPost post = new HttpPost(uri);
		// doBodyPost takes no header map; StringEntity labels the body as plain text in the given
		// charset.
		StringEntity strEntity = new StringEntity(msg, encoding);
		post.setEntity(strEntity);

		try {
			HttpResponse response = httpClient.execute(post);

			return getStrFromResponse(uri, encoding, response);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * @param request
	 * @param headers
	 */
	private static void addHeaders(AbstractHttpMessage request, Map<String, String> headers) {
		// A null map means no extra headers. addHeader appends, so a header the request already
		// carries is sent twice rather than replaced.
		if (headers == null) {
			return;
		}
		Set<String> keys = headers.keySet();
		for (String key : keys) {
			request.addHeader(key, headers.get(key));
		}
	}

	/**
	 * @param uri
	 * @param encoding
	 * @param response
	 * @return
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private static String getStrFromResponse(URI uri, String encoding, HttpResponse response)
			throws IllegalStateException, IOException {
		// The placeholder and the two messages below are returned as the result instead of an
		// exception, so a caller receives them just like a response body.
		String result = "default data.";

		if (response != null) {
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				InputStream in = resEntity.getContent();
				if (in != null) {
					// The whole body is decoded with the caller's encoding; the status code is not
					// checked, so an error page's body is returned the same way.
					result = IOUtils.toString(in, encoding);
				} else {
					result = "in uri:" + uri + ",返回的流为空。";
				}
			} else {
				result = "返回的resEntity为空。";
			}
		}
		return result;
	}

}
