package com.wellevan.CouplePhotoSuit.https;

import com.wellevan.CouplePhotoSuit.BuildConfig;
import com.wellevan.CouplePhotoSuit.FakeServer;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    @Test
    public void postsTheFormWithTheAppNameAndReturnsTheAnswer() throws Exception {
        try (FakeServer server = new FakeServer()) {
            server.answer("uploadPost/", "{\"status\":\"success\",\"message\":\"ok\"}");
            List<NameValuePair> form = new ArrayList<>();
            form.add(new BasicNameValuePair("email", "ann@example.com"));
            HttpResponse response = new DataLoader().secureLoadData(BuildConfig.API + "uploadPost/", form);
            assertEquals("{\"status\":\"success\",\"message\":\"ok\"}", EntityUtils.toString(response.getEntity()));
            Map<String, String> posted = server.forms.get("uploadPost/");
            assertEquals("ann@example.com", posted.get("email"));
            assertEquals("Man Police Suit", posted.get("app_name"));
        }
    }
}
