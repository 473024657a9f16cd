/*
 * Posts a URL-encoded form over HTTPS with Apache HttpClient, using a socket factory built on a
 * freshly initialised TLS context, and returns the raw response.
 */
package com.wellevan.CouplePhotoSuit.https;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DataLoader {

    public HttpResponse secureLoadData(String url,List<NameValuePair> nameValuePairs) throws ClientProtocolException, IOException, NoSuchAlgorithmException, KeyManagementException, URISyntaxException, KeyStoreException, UnrecoverableKeyException{

        HttpResponse response = null;

        SSLContext sslContext = SSLContext.getInstance("TLS");

        // Null key and trust managers select the platform defaults; SecureRandom supplies the
        // randomness.
        sslContext.init(null, null, new SecureRandom());

        HttpClient httpsClient = new DefaultHttpClient();

        SSLSocketFactory sslSocketFactory = new CustomSSLSocketFactory(sslContext);

        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        ClientConnectionManager ccm = httpsClient.getConnectionManager();

        SchemeRegistry sr = ccm.getSchemeRegistry();
        // Registers the custom factory for https on port 443 in this client's scheme registry, so
        // it is used in place of the default for https URLs.
        sr.register(new Scheme("https", sslSocketFactory, 443));

        // The new client shares the connection manager and parameters of the first one, which
        // carries the https registration made just above.
        httpsClient = new DefaultHttpClient(ccm, httpsClient.getParams());

        // Adds an app_name field to the caller's own list, so that list must be modifiable, and
        // reusing it across calls adds one more app_name pair each time.
        nameValuePairs.add(new BasicNameValuePair("app_name", "Man Police Suit"));

        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
        entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");

        HttpPost httpPost = new HttpPost(new URI(url));
        httpPost.setHeader("Accept", "application/json");
        httpPost.setEntity(entity);

        // The response is returned with its entity unread; the caller has to consume or close it.
        response = httpsClient.execute(httpPost);

        return response;
    }
}
