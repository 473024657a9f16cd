package com.wellevan.CouplePhotoSuit.https;

import com.wellevan.CouplePhotoSuit.BuildConfig;
import com.wellevan.CouplePhotoSuit.FakeServer;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    @Test
    public void postsTheFormWithTheAppNameAndReturnsTheAnswer() throws Exception {
        try (FakeServer server = new FakeServer()) {
            server.answer("uploadPost/", "{\"status\":\"success\",\"message\":\"ok\"}");
            List<NameValuePair> form = new ArrayList<>();
            form.add(new BasicNameValuePair("email", "ann@example.com"));
            form.add(new BasicNameValuePair("name", "Анна"));
            HttpResponse response = new DataLoader().secureLoadData(BuildConfig.API + "uploadPost/", form);
            assertEquals("{\"status\":\"success\",\"message\":\"ok\"}", EntityUtils.toString(response.getEntity()));
            Map<String, String> posted = server.forms.get("uploadPost/");
            assertEquals("ann@example.com", posted.get("email"));
            assertEquals("Man Police Suit", posted.get("app_name"));
            assertEquals("Анна", posted.get("name"));
        }
    }

    @Test
    public void aLayeredSocketIsRefusedWhenItsHostIsNotVerified() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    server.accept().close();
                } catch (IOException ignored) {
                }
            }).start();
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            CustomSSLSocketFactory factory = new CustomSSLSocketFactory(SSLContext.getDefault());
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            assertThrows(IOException.class, () -> factory.createSocket(plain, "localhost", server.getLocalPort(), true));
        }
    }
}
