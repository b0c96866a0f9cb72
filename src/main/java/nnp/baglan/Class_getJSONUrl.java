/*
 * Sends a blocking GET through a new DefaultHttpClient on each call and joins the reply's body
 * lines into one string. Any status but 200, and any exception, ends with whatever the builder
 * holds at that point.
 */
package nnp.baglan;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * GETs a URL for screens that are not Act_About_NNP, with the same contract as its getJSONUrl:
 * the body of a 200 answer, "" otherwise.
 */
public class Class_getJSONUrl {

	public static String getJSONUrl(String url) {
		// Stays empty unless a 200 body is read, so a failed status or request returns an empty
		// string.
		StringBuilder str = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) { // Download OK
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				// No charset is given, so the body is decoded with the platform default.
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				// readLine drops line breaks, so the lines "{\"a\":" and "1}" come back as
				// {"a":1}.
				while ((line = reader.readLine()) != null) {
					str.append(line);
				}
			} else {
				Log.e("Log", "Failed to download file..");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// A failure partway through reading returns the lines appended before it.
			e.printStackTrace();
		}
		return str.toString();
	}
}
