/*
 * Tests the posts screen, a ViewPager of two pages kept in step with a TabLayout. One page lists
 * all posts from getAllPost/ a page at a time, and the other lists the signed-in user's posts from
 * getPost/ and lets one be deleted. posts builds a success reply whose rows count up from a given
 * id. Replies come from a FakeServer, so each check waits with FakeServer.waitFor. Each test sets
 * mApp.setIsLogin before building the activity, because the user's page behaves differently when
 * signed out.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.wellevan.CouplePhotoSuit.FakeServer;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.api.mApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    /**
     * Builds a success reply with count rows whose id and post_id run from first; posts(10, 2),
     * for example, gives ids 10 and 11, user names User 10 and User 11, and the message 2 posts.
     */
    private static String posts(int first, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            rows.add("{\"id\":\"" + i + "\",\"photo\":\"http://127.0.0.1:1/p.jpg\",\"user_photo\":\"\",\"user_name\":\"User " + i
                    + "\",\"package_name\":\"com.wellevan.CouplePhotoSuit\",\"email\":\"ann@example.com\","
                    + "\"date\":\"2026-12-12\",\"post_id\":\"" + i + "\"}");
        }
        return "{\"status\":\"success\",\"message\":\"" + count + " posts\",\"content\":[" + String.join(",", rows) + "]}";
    }

    /**
     * Both pages use the id gridView (a RecyclerView on the all-posts page, a GridView on the
     * user's page), so this returns whichever one the pager's hierarchy yields first; findMine
     * checks each page's type instead.
     */
    private static View page(UploadMyCreationActivity activity, int id) {
        return activity.findViewById(R.id.pager).findViewById(id);
    }

    @Test
    public void allPostsLoadTheFirstPageThenTheNextAtTheBottom() throws Exception {
        try (FakeServer server = new FakeServer()) {
            // Index 0 is answered with ten posts, index 1 with two more, and anything later with a
            // fail reply, so paging must stop at 12 rows.
            server.answers.put("getAllPost/", form -> form.get("index").equals("0") ? posts(0, 10)
                    : form.get("index").equals("1") ? posts(10, 2) : "{\"status\":\"fail\",\"statusMessage\":\"No more posts\"}");
            mApp.setIsLogin(false);
            UploadMyCreationActivity activity = Robolectric.buildActivity(UploadMyCreationActivity.class).setup().get();
            RecyclerView list = (RecyclerView) page(activity, R.id.gridView);
            FakeServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
            // Lets the rows bind; findViewHolderForAdapterPosition returns null for a row that has
            // not been laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvUserName);
            assertEquals("User 0", name.getText().toString());
            // Scrolls far past the end to reach the bottom, which must request index 1; forms
            // keeps one form per path, and it must now hold index 1 rather than the earlier 0.
            list.scrollBy(0, 100000);
            FakeServer.waitFor(() -> list.getAdapter().getItemCount() == 12);
            assertEquals("1", server.forms.get("getAllPost/").get("index"));
        }
    }

    @Test
    public void tabsFollowThePagerAndMyPostsAskForLoginWhenLoggedOut() throws Exception {
        try (FakeServer server = new FakeServer()) {
            mApp.setIsLogin(false);
            UploadMyCreationActivity activity = Robolectric.buildActivity(UploadMyCreationActivity.class).setup().get();
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            ViewPager pager = activity.findViewById(R.id.pager);
            // Selecting a tab must move the pager, and moving the pager must select the tab.
            tabs.getTabAt(1).select();
            assertEquals(1, pager.getCurrentItem());
            pager.setCurrentItem(0);
            assertEquals(0, tabs.getSelectedTabPosition());
            // Signed out, the user's page shows a login prompt, and its button opens
            // LoginWithGoogle.
            assertTrue(page(activity, R.id.llLoginMain).isShown());
            page(activity, R.id.tvLogin).performClick();
            assertEquals(LoginWithGoogle.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myPostsListTheUsersPostsAndDeleteOne() throws Exception {
        try (FakeServer server = new FakeServer()) {
            // The user's list starts with posts 1 and 2; the getPost/ reply is swapped to post 2
            // alone before the delete, so the reload after it holds one row.
            server.answer("getPost/", posts(1, 2));
            server.answer("deletePost/", "{\"status\":\"success\",\"message\":\"Post deleted\"}");
            mApp.setIsLogin(true);
            mApp.setEmail("ann@example.com");
            UploadMyCreationActivity activity = Robolectric.buildActivity(UploadMyCreationActivity.class).setup().get();
            GridView mine = findMine(activity);
            FakeServer.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
            assertEquals("ann@example.com", server.forms.get("getPost/").get("email"));

            server.answer("getPost/", posts(2, 1));
            // getView builds a fresh row for position 0; its delete button must send post_id 1,
            // the id of the first post.
            mine.getAdapter().getView(0, null, mine).findViewById(R.id.ivDelete).performClick();
            FakeServer.waitFor(() -> server.forms.containsKey("deletePost/"));
            assertEquals("1", server.forms.get("deletePost/").get("post_id"));
            FakeServer.waitFor(() -> mine.getAdapter().getCount() == 1);
        }
    }

    @Test
    public void leavingThePostsBeforeTheAnswersComeIsSafe() throws Exception {
        try (FakeServer server = new FakeServer()) {
            // Both replies are delayed by one second. The activity is destroyed while the requests
            // are pending, and the later idle runs any callbacks the late replies posted; the test
            // passes if none of them throws.
            server.answers.put("getAllPost/", form -> slowly("{\"status\":\"fail\",\"statusMessage\":\"No posts\"}"));
            server.answers.put("getPost/", form -> slowly("{\"status\":\"fail\",\"message\":\"No posts\"}"));
            mApp.setIsLogin(true);
            ActivityController<UploadMyCreationActivity> posts = Robolectric.buildActivity(UploadMyCreationActivity.class).setup();
            while (!server.forms.containsKey("getAllPost/")) Thread.sleep(20);
            posts.pause().stop().destroy();
            while (!server.forms.containsKey("getPost/")) Thread.sleep(20);
            // Waits longer than the one-second delay, so both replies have arrived after the
            // activity was destroyed.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Sleeps on the thread serving the request, then returns the given reply; an interrupt fails
     * the test rather than returning early.
     */
    private static String slowly(String json) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return json;
    }

    /**
     * Returns the first pager child whose gridView is a GridView, and throws if no child has one.
     */
    private static GridView findMine(UploadMyCreationActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i).findViewById(R.id.gridView);
            if (view instanceof GridView) return (GridView) view;
        }
        throw new AssertionError("no my-post page");
    }
}
