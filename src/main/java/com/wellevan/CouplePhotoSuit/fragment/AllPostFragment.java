/*
 * Shows a paged, pull-to-refresh list of posts fetched from a server, with a banner ad above it.
 * Each post links to its app's store page and can share its photo. onCreateView builds the screen
 * and asks for page 0; scrolling to the bottom raises indexData and calls getCurrentTask, which
 * posts the page index through the fragment's Volley queue. On success, getCurrentTask appends the
 * parsed posts to the static list getCategoryDataAdapter1 and sets a new CurrentTaskAdapter over
 * it. indexData is shared by the scroll listener, the refresh listener and the error callback, and
 * onDestroy cancels whatever requests are still pending.
 */
package com.wellevan.CouplePhotoSuit.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.wellevan.CouplePhotoSuit.BuildConfig;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.api.CustomLog;
import com.wellevan.CouplePhotoSuit.api.Utils;
import com.wellevan.CouplePhotoSuit.api.mApp;
import com.wellevan.CouplePhotoSuit.models.CurrentPostItem;
import com.wellevan.CouplePhotoSuit.models.GetAllPost;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class AllPostFragment extends Fragment {

    private View view;
    /**
     * Holds the post most recently parsed by getCurrentTask; it gets a fresh object for each JSON
     * element.
     */
    private GetAllPost getAllPost;
    /**
     * Every CurrentTaskAdapter is handed this same list instance, so posts appended here are what
     * the grid shows; onCreateView replaces it with an empty list.
     */
    public static List<GetAllPost> getCategoryDataAdapter1;
    private CurrentPostItem currentPostItem;

    private CurrentTaskAdapter currentTaskAdapter;
    private GridLayoutManager gridLayoutManager;
    private GifImageView progressBar;
    private RecyclerView gridView;
    private LinearLayout layoutNoItemFound;

    /**
     * Time of the last bottom-of-list page load, in elapsedRealtime milliseconds; the scroll
     * listener uses it to drop repeat triggers within 1500 ms.
     */
    private long mLastClickTime = 0;
    // One queue for the fragment's requests, stopped when the fragment is destroyed.
    private RequestQueue requestQueue;
    // Held here because Picasso keeps its target only weakly.
    private Target shareTarget;
    /**
     * Zero-based page number sent as the "index" parameter; it is 0 for the first load and after a
     * refresh.
     */
    private int indexData = 0;

    /**
     * These lists start empty in onCreateView, and getCurrentTask appends one field of each parsed
     * post to them in response order.
     */
    List<String> allPost_photo;
    List<String> allPost_user_photo;
    List<String> allPost_user_name;
    List<String> allPost_package_name;
    List<String> allPost_email;
    List<String> allPost_date;
    List<String> allPost_post_id;

    /**
     * Writes the bitmap as a PNG into the app's external Pictures directory and returns a file Uri
     * for it, or null if writing throws an IOException. The current time in the file name gives
     * each share its own file. The quality value 90 has no effect for PNG, which is lossless.
     */
    public static Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Inflates the layout, resets the post lists, sets up the banner ad and the refresh and scroll
     * listeners, and requests the first page when a connection is available.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_post, container, false);

        allPost_photo = new ArrayList<>();
        allPost_user_photo = new ArrayList<>();
        allPost_user_name = new ArrayList<>();
        allPost_package_name = new ArrayList<>();
        allPost_email = new ArrayList<>();
        allPost_date = new ArrayList<>();
        allPost_post_id = new ArrayList<>();
        // Replacing the static list drops any posts left from an earlier instance of this
        // fragment.
        getCategoryDataAdapter1 = new ArrayList<>();

        layoutNoItemFound = view.findViewById(R.id.layoutNoItemFound);
        layoutNoItemFound.setVisibility(View.GONE);

        // Any exception while setting up the ad is printed and skipped, so the rest of the screen
        // is still built.
        try {
            MobileAds.initialize(getActivity(), mApp.getAdmobAppId());
            final RelativeLayout adLayout = view.findViewById(R.id.adView_View);
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(mApp.getAdmobBanner());
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Registers a device that receives test ads instead of live ones.
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adView.loadAd(adRequestBuilder.build());
            adLayout.addView(adView);
            // Only the container is hidden when offline; the ad request has already been made.
            if (!Utils.checkInternet(getActivity())) {
                adLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; getCurrentTask shows its own progress
                // dialog while the page loads.
                swipeRefreshLayout.setRefreshing(false);
                if (Utils.checkInternet(getActivity())) {
                    // A refresh starts again at page 0 and empties the shared list first, so the
                    // response rebuilds the grid from scratch.
                    indexData = 0;
                    getCategoryDataAdapter1.removeAll(getCategoryDataAdapter1);
                    getCurrentTask(BuildConfig.API + "getAllPost/", String.valueOf(indexData));
                } else {
                    Utils.showInternetDialog(getActivity());
                }
            }
        });

        progressBar = view.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE);

        gridView = view.findViewById(R.id.gridView);
        gridView.setHasFixedSize(true);
        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        if (Utils.checkInternet(getActivity())) {
            getCurrentTask(BuildConfig.API + "getAllPost/", String.valueOf(indexData));
        } else {
            Utils.showInternetDialog(getActivity());
        }
        // Load the next page when the list is scrolled to the bottom
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) returning false means the bottom is reached. The dy check
                // skips the zero-delta onScrolled calls RecyclerView makes after a layout pass,
                // which would otherwise load a page without any scrolling.
                if (!recyclerView.canScrollVertically(1)) {
                    if (dy != 0) {
                        // For example, with a last load at 10,000 ms, an event at 11,200 ms is
                        // 1,200 ms later and is ignored, while one at 11,600 ms passes.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // Both the success and error callbacks hide this indicator again.
                        progressBar.setVisibility(View.VISIBLE);
                        // The page number goes up before the request is sent. A failed request
                        // rolls it back, so the next scroll asks for that page again.
                        indexData = indexData + 1;
                        getCurrentTask(BuildConfig.API + "getAllPost/", String.valueOf(indexData));
                    }
                }
            }
        });
        return view;
    }

    /**
     * Posts index as the form field "index" to URL and handles the reply on the main thread, where
     * Volley delivers its callbacks. On success it appends the posts and resets the adapter; on an
     * error it rolls indexData back and shows the error in a toast.
     */
    public void getCurrentTask(String URL, final String index) {
        try {
            Utils.showProgressDialog(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        gridView.setHasFixedSize(true);
        // A new one-column manager is made on every call, and it is attached to the grid only in
        // the success branch, after the new items are added.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1); // columns
        // The fragment's Volley queue is created on the first call.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            Utils.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Log.w("msg", "response.toString() :- " + response);
                            JSONObject jsonObject = new JSONObject(response);

                            // Only a status equal to "success" is parsed; any other status shows
                            // the server's statusMessage in a toast.
                            if (jsonObject.getString("status".toLowerCase()).equals("success".toLowerCase())) {
                                JSONArray jsonArray = jsonObject.getJSONArray("content");
                                // If a field is missing, the JSONException is caught inside the
                                // loop and the partly filled GetAllPost is still added, so one bad
                                // element doesn't stop the rest of the page.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    getAllPost = new GetAllPost();
                                    JSONObject json = null;
                                    try {
                                        json = jsonArray.getJSONObject(j);
                                        allPost_photo.add(json.getString("photo"));
                                        allPost_user_photo.add(json.getString("user_photo"));
                                        allPost_user_name.add(json.getString("user_name"));
                                        allPost_package_name.add(json.getString("package_name"));
                                        allPost_email.add(json.getString("email"));
                                        allPost_date.add(json.getString("date"));
                                        allPost_post_id.add(json.getString("post_id"));

                                        getAllPost.setPhoto(json.getString("photo"));
                                        getAllPost.setUser_photo(json.getString("user_photo"));
                                        getAllPost.setUser_name(json.getString("user_name"));
                                        getAllPost.setPackage_name(json.getString("package_name"));
                                        getAllPost.setEmail(json.getString("email"));
                                        getAllPost.setDate(json.getString("date"));
                                        getAllPost.setPost_id(json.getString("post_id"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    getCategoryDataAdapter1.add(getAllPost);
                                }
                                // Each successful response sets a new adapter over the same shared
                                // list, so the grid rebinds from the start each time.
                                currentTaskAdapter = new CurrentTaskAdapter(getCategoryDataAdapter1, getActivity());
                                gridView.setAdapter(currentTaskAdapter);
                                currentTaskAdapter.notifyItemInserted(getCategoryDataAdapter1.size() - 1);
                                // Scrolls to the first post of the page just added: with 10 posts
                                // already shown and 10 received, the size is 20 and the grid
                                // scrolls to position 10.
                                gridLayoutManager.scrollToPosition(getCategoryDataAdapter1.size() - jsonArray.length());
                                gridView.setLayoutManager(gridLayoutManager);
                            } else {

                                // The empty-state layout appears only if nothing has loaded yet;
                                // with posts already on screen, only the toast reports the status.
                                if (getCategoryDataAdapter1.size() == 0) {
                                    layoutNoItemFound.setVisibility(View.VISIBLE);
                                }

                                Toast.makeText(getActivity(), jsonObject.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable reply follows the same rule: the empty state is shown
                            // only when the list is empty.
                            if (getCategoryDataAdapter1.size() == 0) {
                                layoutNoItemFound.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        try {
                            Utils.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Rolls the page back so the next bottom scroll asks for it again: a
                        // failed index "3" sets indexData to 2, and the next scroll raises it to
                        // 3. A failed first load with "0" gives -1, so the next scroll retries
                        // page 0.
                        indexData = Integer.parseInt(index) - 1;
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("index", index);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Answers that come after this would find no activity, so pending requests are cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // The filter accepts every request, so all queued and in-flight requests are cancelled
            // before the queue's threads are stopped.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }

    /**
     * Loads the post's photo with Picasso and, once it arrives, sends it through a share chooser.
     * The shared text names this app and the post's store page built from packageName, and the
     * image goes as a file Uri from getLocalBitmapUri.
     */
    public void shareImage(String existingImageUrl, final String packageName, final Context context) {
        Picasso.with(context)
                .load(existingImageUrl)
                .into(shareTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + packageName);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap, context));
                        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }

    /**
     * Binds each GetAllPost in the list it was given to an item_allpost row; it reads that list
     * directly, so the fragment's appends are what it shows.
     */
    private class CurrentTaskAdapter extends RecyclerView.Adapter<CurrentTaskAdapter.ViewHolder> {
        private List<GetAllPost> getAllPosts;
        private Context context;
        private Uri urishare;

        public CurrentTaskAdapter(List<GetAllPost> getAllPosts, Context context) {
            this.getAllPosts = getAllPosts;
            this.context = context;
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.item_allpost, viewGroup, false);
            ViewHolder rcv = new ViewHolder(layout);
            return rcv;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Reads the post at this adapter position from the shared list; each click listener
            // below captures this post, so a recycled row acts on the post it was last bound to.
            final GetAllPost getAllPost = getAllPosts.get(position);

            CustomLog.w("msg", "Name - " + getAllPost.getPackage_name());
            holder.tvUploadTime.setText(getAllPost.getDate());
            holder.tvUserName.setText(getAllPost.getUser_name());
            holder.tvUserName.setSelected(true);
            holder.tvUserName.setSingleLine(false);
            holder.tvUserName.setEllipsize(TextUtils.TruncateAt.END);

            try {
                // The main photo shows ic_load while loading and ic_load1 if loading fails; any
                // exception from Picasso is printed rather than thrown.
                Picasso.with(getActivity()).load(getAllPost.getPhoto()).error(R.drawable.ic_load1).placeholder(R.drawable.ic_load).into(holder.ivMyPostView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty user photo address loads the local profile drawable instead of a network
            // image.
            if (getAllPost.getUser_photo().isEmpty()) {
                try {
                    Picasso.with(getActivity()).load(R.drawable.ic_profile).error(R.drawable.ic_no_image).placeholder(R.drawable.ic_loading).into(holder.ivUserPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Picasso.with(getActivity()).load(getAllPost.getUser_photo()).error(R.drawable.ic_no_image).placeholder(R.drawable.ic_loading).into(holder.ivUserPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Opens the store page for the post's package through the web address first, and falls
            // back to the market scheme if no activity can handle that link.
            holder.tvTryIt.setOnClickListener(view -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getAllPost.getPackage_name())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getAllPost.getPackage_name())));
                }
            });

            // Sharing uses the post's photo and package name; exceptions while starting the load
            // are printed and ignored.
            holder.ivShareMe.setOnClickListener(view -> {
                try {
                    shareImage(getAllPost.getPhoto(), getAllPost.getPackage_name(), getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so posts appended before the adapter is set
            // are all counted.
            return getAllPosts.size();
        }

        /**
         * Looks up the row's views once, when the row is created, so binding doesn't search the
         * view tree again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvUploadTime;
            private TextView tvTryIt;
            private TextView tvUserName;

            private ImageView ivMyPostView;
            private ImageView ivLikeMe;
            private ImageView ivShareMe;
            private ImageView ivUserPhoto;

            private RelativeLayout rlMainItemView;

            public ViewHolder(@NonNull View view) {
                super(view);
                tvUploadTime = view.findViewById(R.id.tvUploadTime);
                tvTryIt = view.findViewById(R.id.tvTryIt);
                tvUserName = view.findViewById(R.id.tvUserName);

                ivMyPostView = view.findViewById(R.id.ivMyPostView);
                ivLikeMe = view.findViewById(R.id.ivLikeMe);
                ivShareMe = view.findViewById(R.id.ivShareMe);
                ivUserPhoto = view.findViewById(R.id.ivUserPhoto);
                rlMainItemView = view.findViewById(R.id.rlMainItemView);
            }
        }
    }
}
