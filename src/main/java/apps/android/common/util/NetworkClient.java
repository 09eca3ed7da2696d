/*
 * Sends form posts to a fixed analysis server and reports whether a network is connected.
 * toNameValuePairs turns a parameter map into form pairs and appends a device marker. postForm
 * joins a relative path to the server base, lets LocaleUtil.serverUrl rewrite the result, and
 * posts with the timeouts from timeoutMs.
 */
package apps.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetworkClient {
    private Context context;
    /**
     * Shared by all instances and read on each post, then cast to int; the default gives 30000 ms
     * for both connection and socket timeouts.
     */
    public static long timeoutMs = 30 * 1000;
    private final static String absUrl = "http://analyze.apps.example";

    public NetworkClient() {}

    public NetworkClient(Context context) {
        this.context = context;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected;
        // With no active network, getActiveNetworkInfo returns null, which counts as disconnected.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            isConnected = connectivityManager.getActiveNetworkInfo().isConnected();
        } else {
            isConnected = false;
        }

        return isConnected;
    }

    public List<NameValuePair> toNameValuePairs(HashMap<String, String> map) {
        List<NameValuePair> ret = new ArrayList<NameValuePair>();
        // HashMap iteration order is not fixed, so the pairs come out in no set order; the device
        // pair always comes last.
        Iterator<String> i = map.keySet().iterator();
        while (i.hasNext()) {
            String key = i.next();
            String val = map.get(key);
            ret.add(new BasicNameValuePair(key, val));
        }
        /*
         * 解析サーバーに送信するパラメータにデバイス ID を追加 (2: Android)
         */
        ret.add(new BasicNameValuePair("device", "2"));
        return ret;
    }

    /**
     * Returns the response body decoded as UTF-8. On any failure, including a status other than
     * 200 (which the thrown exception routes into the catch), it returns the empty string.
     */
    public String postForm(String url, List<NameValuePair> post) {
        String ret = "";
        DefaultHttpClient httpClient = new DefaultHttpClient();

        try
        {
            url = com.cf.linno.android.LocaleUtil.serverUrl(absUrl + url);
            HttpParams httpParams = new BasicHttpParams();
            httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    (int) timeoutMs);
            httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, (int) timeoutMs);
            httpClient.setParams(httpParams);
            HttpPost httpPost = new HttpPost(url);

            httpPost.setEntity(new UrlEncodedFormEntity(post, HTTP.UTF_8));

            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                throw new Exception("");
            }
            ret = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A new client is built per call, and shutting its connection manager down in finally
            // releases its connections whatever the outcome.
            httpClient.getConnectionManager().shutdown();
        }
        return ret;
    }
}
