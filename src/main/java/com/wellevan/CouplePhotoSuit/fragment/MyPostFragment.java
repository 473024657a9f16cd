/*
 * Shows the signed-in user's own posts in a one-column grid, fetched by a form POST to the getPost
 * endpoint carrying the user's email and this app's package name. onCreateView sets up a banner
 * ad. If the user is logged in, it starts that fetch, which pull-to-refresh also repeats;
 * otherwise it shows only the login panel. Each JSON reply is parsed with Gson into
 * currentPostItem, and setAdapter hands its content list to MyPostAdapter, whose rows can open a
 * store page, share the image or delete the post. Fetch and delete requests share one lazily built
 * queue, and a delete reply leads to a fresh getPost fetch when online, so the grid is rebuilt
 * from the server rather than edited in place.
 */
package com.wellevan.CouplePhotoSuit.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.google.gson.Gson;
import com.wellevan.CouplePhotoSuit.BuildConfig;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.activity.LoginWithGoogle;
import com.wellevan.CouplePhotoSuit.activity.MyCreationActivity;
import com.wellevan.CouplePhotoSuit.api.Utils;
import com.wellevan.CouplePhotoSuit.api.mApp;
import com.wellevan.CouplePhotoSuit.models.CurrentPostItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Views are looked up in onCreateView, but gridView is found only on the logged-in path;
 * setAdapter is reached only through requests started on that path, so it always finds gridView
 * set.
 */
public class MyPostFragment extends Fragment {
    private View view;
    private GridView gridView;
    /**
     * Holds the last parsed server reply; the list parser and the delete parser both overwrite it,
     * and setAdapter reads its content list.
     */
    private CurrentPostItem currentPostItem;
    private TextView tvLogin,tvCreatePost;
    private LinearLayout llLoginMain,llCreateNewPost;
    private RelativeLayout rlAllPost;
    // One queue for the fragment's requests, stopped when the fragment is destroyed.
    private RequestQueue requestQueue;
    // Held here because Picasso keeps its target only weakly.
    private Target shareTarget;

    public MyPostFragment() {
        // Required empty public constructor
    }

    //SAVE BITMAP TO A PNG FILE FOR SHARING
    public static Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        // Returned as null when the file cannot be written, since the catch below only logs.
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share its own file name, e.g.
            // share_image_<millis>.png, in the app-specific pictures directory.
            File file = new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES),
                            "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 90 here.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so parseCurrentTaskResponse can look up tvCreatePost after the reply
        // arrives.
        view = inflater.inflate(R.layout.fragment_my_post, container, false);
        llLoginMain = view.findViewById(R.id.llLoginMain);
        llCreateNewPost = view.findViewById(R.id.llCreateNewPost);
        rlAllPost = view.findViewById(R.id.rlAllPost);
        //LOAD ADMOB ADS
        try {
            // Ad setup is wrapped so that any failure in it is only logged and leaves the rest of
            // the screen working.
            MobileAds.initialize(getActivity(), mApp.getAdmobAppId());
            RelativeLayout adView_View = view.findViewById(R.id.adView_View);
            AdView mAdView;
            mAdView = new AdView(getActivity());
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(mApp.getAdmobBanner());
            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            mAdView.loadAd(adRequest.build());
            adView_View.addView(mAdView);
            // The banner is still requested when offline, but its container is hidden so it takes
            // no space.
            if (!Utils.checkInternet(getActivity())) {
                adView_View.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //CHECK IF LOGGED IN
        if (mApp.getIsLogin()) {
            final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            // The spinner is cleared at once, so the screen never opens in a refreshing state.
            swipeRefreshLayout.setRefreshing(false);
            //PULL DOWN TO REFRESH
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner stops before the request is even sent, so it never waits for the
                    // reply.
                    swipeRefreshLayout.setRefreshing(false);
                    //CHECK INTERNET
                    if (Utils.checkInternet(getActivity())) {
                        getCurrentTask(BuildConfig.API + "getPost/");
                    } else {
                        Utils.showInternetDialog(getActivity());
                    }
                }
            });
            gridView = view.findViewById(R.id.gridView);
            // A single column makes the grid behave as a vertical list of post cards.
            gridView.setNumColumns(1);
            //CHECK INTERNET
            if (Utils.checkInternet(getActivity())) {
                getCurrentTask(BuildConfig.API + "getPost/");
            } else {
                Utils.showInternetDialog(getActivity());
            }
        } else {
            // Not logged in: only the login panel is shown, gridView stays unset and no fetch is
            // made.
            if (rlAllPost.getVisibility() == View.VISIBLE)
                rlAllPost.setVisibility(View.GONE);
            if (llCreateNewPost.getVisibility() == View.VISIBLE)
                llCreateNewPost.setVisibility(View.GONE);
            if (llLoginMain.getVisibility() == View.GONE)
                llLoginMain.setVisibility(View.VISIBLE);

            tvLogin = view.findViewById(R.id.tvLogin);
            // The login check above runs only in onCreateView, so posts appear after a login only
            // once this view is created again.
            tvLogin.setOnClickListener(v -> startActivity(new Intent(getActivity(), LoginWithGoogle.class)));
        }
        return view;
    }


    private void setAdapter() {
        // Each successful reply builds a new adapter over the current content list, replacing the
        // grid's contents rather than updating rows.
        MyPostAdapter myPostAdapter = new MyPostAdapter(currentPostItem.content);
        gridView.setAdapter(myPostAdapter);
    }


    private void parseCurrentTaskResponse(String content) {
        try {
            // Gson maps the JSON reply onto CurrentPostItem; a malformed body throws and lands in
            // the catch below, which shows the create-post panel.
            currentPostItem = new Gson().fromJson(content, CurrentPostItem.class);
            //PARSE RESPONSE
            if (currentPostItem != null && currentPostItem.content != null && currentPostItem.status.equals("success")) {
                Log.w("1236", currentPostItem.status);
                setAdapter();
                Toast.makeText(getActivity(), currentPostItem.message, Toast.LENGTH_SHORT).show();
                // Only the empty-state panel is hidden here; rlAllPost keeps its layout
                // visibility.
                llCreateNewPost.setVisibility(View.GONE);
                // Each path through this method sets the same creation mode before wiring
                // tvCreatePost, so the create button opens MyCreationActivity with it set.
                mApp.setCreationFor("upload".toLowerCase());
                tvCreatePost = view.findViewById(R.id.tvCreatePost);
                tvCreatePost.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyCreationActivity.class)));
            } else {
                Toast.makeText(getActivity(), currentPostItem.message, Toast.LENGTH_SHORT).show();
                currentPostItem.status.equals("fail");
                // A reply without posts, or one that is rejected, hides the list area and shows
                // the create-new-post panel instead.
                rlAllPost.setVisibility(View.GONE);
                llCreateNewPost.setVisibility(View.VISIBLE);
                mApp.setCreationFor("upload".toLowerCase());
                tvCreatePost = view.findViewById(R.id.tvCreatePost);
                tvCreatePost.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyCreationActivity.class)));
            }
        } catch (Exception e) {
            // Parse or view errors show a generic toast and fall back to the same empty-state
            // layout as a rejected reply.
            Toast.makeText(getActivity(), "Exception", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            rlAllPost.setVisibility(View.GONE);
            llCreateNewPost.setVisibility(View.VISIBLE);
            mApp.setCreationFor("upload".toLowerCase());
            tvCreatePost = view.findViewById(R.id.tvCreatePost);
            tvCreatePost.setOnClickListener(v -> startActivity(new Intent(getActivity(), MyCreationActivity.class)));
        }
    }

    private void getCurrentTask(String url) {
        // Read now, while the fragment is attached, because getParams is called later on Volley's
        // network thread.
        final String packageName = getActivity().getPackageName();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers responses on the main thread, so the parser can touch views
                // directly.
                parseCurrentTaskResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are shown as text in a dialog and leave the layout as it
                // was.
                Utils.showInfoDialog(getActivity(), error.toString());
            }
        })



        // Form parameters
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", mApp.getEmail());
                params.put("package_name", packageName);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Created on first use and shared with delete requests, so onDestroy can cancel both
        // kinds.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Answers that come after this would find no activity, so pending requests are cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // The filter matches every request, so each queued or in-flight one is cancelled and
            // Volley delivers no listener callbacks for them; stop then halts the queue's threads.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }


    private class MyPostAdapter extends BaseAdapter {
        /**
         * The initializer is replaced in the constructor by the caller's list, which is used
         * directly rather than copied.
         */
        private ArrayList<CurrentPostItem.Content> dataArrayList = new ArrayList<>();

        MyPostAdapter(final ArrayList<CurrentPostItem.Content> dataArrayList) {
            this.dataArrayList = dataArrayList;
        }

        @Override
        public int getCount() {
            return dataArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; they hold only until the next reply swaps in a new adapter.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflation and child lookups happen only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_mypost, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvUploadTime = convertView.findViewById(R.id.tvUploadTime);
                viewHolder.tvTryIt = convertView.findViewById(R.id.tvTryIt);
                viewHolder.tvUserName = convertView.findViewById(R.id.tvUserName);
                viewHolder.ivMyPostView = convertView.findViewById(R.id.ivMyPostView);
                viewHolder.ivLikeMe = convertView.findViewById(R.id.ivLikeMe);
                viewHolder.ivShareMe = convertView.findViewById(R.id.ivShareMe);
                viewHolder.ivUserPhoto = convertView.findViewById(R.id.ivUserPhoto);
                viewHolder.ivDelete = convertView.findViewById(R.id.ivDelete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvUploadTime.setText(dataArrayList.get(position).date);
            viewHolder.tvUserName.setText(dataArrayList.get(position).user_name);
            viewHolder.tvUserName.setSelected(true);
            viewHolder.tvUserName.setSingleLine(false);
            viewHolder.tvUserName.setEllipsize(TextUtils.TruncateAt.END);
            try {
                // Picasso shows ic_loading while fetching and ic_no_image on failure; loading into
                // a recycled ImageView cancels the earlier request for that view.
                Picasso.with(getActivity()).load(dataArrayList.get(position).photo).error(R.drawable.ic_no_image).placeholder(R.drawable.ic_loading).into(viewHolder.ivMyPostView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //LOAD USER IMAGE PHOTO
            if (dataArrayList.get(position).user_photo.isEmpty()) {
                try {
                    Picasso.with(getActivity()).load(R.drawable.ic_profile).error(R.drawable.ic_no_image).placeholder(R.drawable.ic_loading).into(viewHolder.ivUserPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Picasso.with(getActivity()).load(dataArrayList.get(position).user_photo).error(R.drawable.ic_no_image).placeholder(R.drawable.ic_loading).into(viewHolder.ivUserPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The web store URL is tried first, and the market: scheme is used only if nothing
            // handles it.
            viewHolder.tvTryIt.setOnClickListener(v -> {
                try {
                    // position is captured per bind, and rebinding a recycled row replaces this
                    // listener, so a tap always uses the row's current item.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + dataArrayList.get(position).package_name)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + dataArrayList.get(position).package_name)));
                }
            });

            //CLICK TO SHARE IMAGE
            viewHolder.ivShareMe.setOnClickListener(v -> {
                try {
                    // Only errors thrown while starting the download are caught here; a failed
                    // download is silent because onBitmapFailed is empty.
                    shareImage(dataArrayList.get(position).photo, dataArrayList.get(position).package_name, getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            //CLICK TO DELETE POST
            viewHolder.ivDelete.setOnClickListener(v -> getDeletePost(BuildConfig.API+"deletePost/",dataArrayList.get(position).post_id));
            return convertView;
        }

        private class ViewHolder {
            private TextView tvUploadTime, tvTryIt, tvUserName;
            private ImageView ivMyPostView, ivLikeMe, ivShareMe, ivUserPhoto, ivDelete;
        }
    }


    //PARSE DELETE POST ITEM
    private void parseDeletePostResponse(String content) {
        // A delete reply is parsed into the same CurrentPostItem shape as a list reply; each
        // branch below then re-runs the getPost fetch when online, so the grid shows the server's
        // state after the delete.
        try {
            currentPostItem = new Gson().fromJson(content, CurrentPostItem.class);
            //PARSE RESPONSE
            if (currentPostItem != null && currentPostItem.content != null && currentPostItem.status.equals("success")) {
                Log.w("1236", currentPostItem.status);
                // On success the grid is first rebuilt from the content in the delete reply, then
                // replaced again when the fresh fetch answers.
                setAdapter();
                Toast.makeText(getActivity(), currentPostItem.message, Toast.LENGTH_SHORT).show();
                if (Utils.checkInternet(getActivity())) {
                    getCurrentTask(BuildConfig.API + "getPost/");
                } else {
                    Utils.showInternetDialog(getActivity());
                }
            } else {
                Toast.makeText(getActivity(), currentPostItem.message, Toast.LENGTH_SHORT).show();
                currentPostItem.status.equals("fail");
                if (Utils.checkInternet(getActivity())) {
                    getCurrentTask(BuildConfig.API + "getPost/");
                } else {
                    Utils.showInternetDialog(getActivity());
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Exception", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            if (Utils.checkInternet(getActivity())) {
                getCurrentTask(BuildConfig.API + "getPost/");
            } else {
                Utils.showInternetDialog(getActivity());
            }
        }
    }

    //DELETE POST
    private void getDeletePost(String url, String post_id) {
        // A full-screen translucent dialog without a title works as a blocking spinner, and
        // setCancelable(false) keeps the back key from closing it while the delete is pending.
        final Dialog pd = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.setContentView(R.layout.custom_progress_dialog);
        pd.setCancelable(false);
        // getWindow can return null, so it is checked before the background is cleared to let only
        // the custom layout show.
        if (pd.getWindow() != null) {
            pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is dismissed before parsing on both the success and error paths, so
                // a parse failure cannot leave it on screen.
                pd.dismiss();
                parseDeletePostResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Utils.showInfoDialog(getActivity(), error.toString());
            }
        })

        // Form parameters
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", mApp.getEmail());
                // post_id comes from the row at click time, so the request names exactly the
                // tapped post.
                params.put("post_id", post_id);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Same shared queue as the list fetch, so cancelling in onDestroy covers pending deletes
        // too.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Downloads the post image, writes it to a local PNG and opens a share chooser with a text
     * link to the post's app.
     */
    public void shareImage(String image_url, final String package_name, final Context context) {
        // Each call replaces shareTarget, so only the latest share's callback is held strongly.
        Picasso.with(context).load(image_url).into(shareTarget = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The text pairs the app name with the Play page of the post's package; for
                // example, package_name com.example.app gives ...details?id=com.example.app.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + package_name);
                // The bitmap is written to a file before the chooser opens; if that write fails,
                // the stream extra is null.
                shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap, context));
                // context here is the activity passed from the row's share click, so the chooser
                // starts from that activity.
                context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable)
            {
            }
        });
    }
}
