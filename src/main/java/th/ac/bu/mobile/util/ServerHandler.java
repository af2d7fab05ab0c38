/*
 * Fetches text over HTTP with Apache HttpClient, either by a GET with connect and read timeouts or
 * by a form-encoded POST without them. Both read the response body line by line into a String. GET
 * keeps a newline after each line, while POST joins the lines with no separator. Failures are
 * swallowed: GET then returns null, and POST returns whatever was read so far, which may be an
 * empty string.
 */
package th.ac.bu.mobile.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerHandler {

	/**
	 * Appends "\n" after every line, so a body with no trailing newline gains one. On an
	 * IOException it returns the text read up to that point, and the stream is closed in either
	 * case.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String loadInfo(String url) {
		HttpParams httpParameters = new BasicHttpParams();
		// Values are in milliseconds: 10 s to open the connection and 15 s of waiting for data on
		// the socket before the request fails.
		int timeoutConnection = 10000; // time out connection
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 15000; // time out get data
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet request = new HttpGet(url);
		HttpResponse response = null;
		String responseText = null;

		// Any exception, including a timeout, leaves responseText null, as does a response without
		// an entity, so callers must handle a null result.
		try {
			response = httpclient.execute(request);
			HttpEntity responseEntity = response.getEntity();
			if (responseEntity != null) {
				InputStream is = responseEntity.getContent();
				responseText = convertStreamToString(is);
				is.close();
			}
		} catch (Exception ex) {
		}

		return responseText;
	}

	public static String doPost(String url, ArrayList<NameValuePair> nvps) {
		StringBuilder sb = new StringBuilder();
		// No timeouts are set on this client, unlike in loadInfo.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		HttpEntity entity;

		try {
			// Encodes nvps as an application/x-www-form-urlencoded body. An encoding failure here
			// is an IOException and lands in the outer catch, leaving sb empty.
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nvps);
			httpPost.setEntity(ent);
			HttpResponse responsePOST = httpClient.execute(httpPost);
			entity = responsePOST.getEntity();
			try {
				InputStream is = entity.getContent();
				// Lines are appended without separators, so a body of "a\nb" comes back as "ab".
				BufferedReader r = new BufferedReader(new InputStreamReader(
						is), 65728);
				String line;
				while ((line = r.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		return sb.toString();
	}
}
