package nnp.baglan;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends a request with form parameters and returns the answer's body. The callers pass 2 (POST),
 * the same form POST that Act_News_Poll's responsepoll writes with Volley.
 */
public class ServiceHandler {

	public final static int POST = 2;

	public ServiceHandler() {
	}

	/**
	 * Sends params as a form body; every caller asks for POST. Returns the body of a 200 answer,
	 * null on any other status or failure.
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return response;
			}
			Log.e("ServiceHandler", "Status " + httpResponse.getStatusLine().getStatusCode() + " from " + url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
