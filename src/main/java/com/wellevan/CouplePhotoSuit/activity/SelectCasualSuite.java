/*
 * Lets the user place the first picked photo over one of nine background drawables and turn the
 * result into a single cropped bitmap. onCreate builds the background list before handing it to a
 * horizontal RecyclerView adapter. Tapping an item comes back through changeFrame, which swaps the
 * background image. Done runs CreateImageTask, which renders the frame, crops it to its visible
 * content and stores the result in the static trimmedBitmap for EraseActivity. Back simply
 * finishes.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellevan.CouplePhotoSuit.Interface.ItemChangeFrameClickListener;
import com.wellevan.CouplePhotoSuit.MyTouch.FrontOnMultitouch;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;
import com.wellevan.CouplePhotoSuit.adapter.wweStarAdapter;
import com.wellevan.CouplePhotoSuit.horizon;

import java.util.ArrayList;

public class SelectCasualSuite extends AppCompatActivity implements View.OnClickListener, ItemChangeFrameClickListener {
    /**
     * Carries the rendered frame to EraseActivity. It is written on the UI thread in
     * onPreExecute, since the frame's views may only be drawn there, before onPostExecute starts
     * that activity.
     */
    public static Bitmap trimmedBitmap;
    /**
     * Public and static, so other classes can read it without a reference to this activity.
     * changeFrame writes it before notifying the adapter, so any rebind that reads it sees the new
     * position.
     */
    public static int selectedStarChange;
    private static int pendingIndex = 0;
    private RecyclerView rv_wweStar;
    private ImageView selectedCasualSuiteImage;
    private ImageView cameraGalleryImage;
    private LinearLayoutManager layoutManagerChangeFrame;
    private wweStarAdapter adapterStar;
    private ArrayList<horizon> backgroundList;

    private ImageView overlayImage;
    private ImageView previewImage;
    private FrameLayout mainFrameLayout;
    private ImageView backImage;
    private ImageView doneImage;

    /**
     * Must run after setContentView, or every findViewById returns null. The photo view gets a
     * multitouch listener so the user can move it over the background; its bitmap comes from
     * Globals.selectedBitmap1.
     */
    private void initViews() {
        rv_wweStar = findViewById(R.id.rv_wweStar);
        selectedCasualSuiteImage = findViewById(R.id.ivSelectedCasualSuite);
        cameraGalleryImage = findViewById(R.id.ivCameraGalleryImage);
        cameraGalleryImage.setOnTouchListener(new FrontOnMultitouch());
        cameraGalleryImage.setImageBitmap(Globals.selectedBitmap1);
        backImage = findViewById(R.id.ivBack);
        backImage.setOnClickListener(this);
        doneImage = findViewById(R.id.ivDone);
        doneImage.setOnClickListener(this);
        mainFrameLayout = findViewById(R.id.mainFrame);
    }

    /**
     * List index equals adapter position, which changeFrame uses to look up the drawable.
     */
    private void initBackgroundList()
    {
        backgroundList = new ArrayList<>();
        backgroundList.add(new horizon(R.drawable.bg2));
        backgroundList.add(new horizon(R.drawable.bg3));
        backgroundList.add(new horizon(R.drawable.bg4));
        backgroundList.add(new horizon(R.drawable.bg5));
        backgroundList.add(new horizon(R.drawable.bg6));
        backgroundList.add(new horizon(R.drawable.bg7));
        backgroundList.add(new horizon(R.drawable.bg8));
        backgroundList.add(new horizon(R.drawable.bg9));
        backgroundList.add(new horizon(R.drawable.bg10));

    }

    private void loadBackgrounds()
    {
        initBackgroundList();
    }

    /**
     * All the rendering and cropping happen in onPreExecute on the UI thread. doInBackground only
     * hands back the static bitmap that onPreExecute already set.
     */
    private class CreateImageTask extends AsyncTask
    {
        final SelectCasualSuite activity;
        final SelectCasualSuite ownerActivity;
        ProgressDialog progressDialog;

        /**
         * Only the first two arguments are kept; onClick passes this activity for all three.
         */
        public CreateImageTask(SelectCasualSuite selectCasualSuite, SelectCasualSuite mcontext, Context context) {
            ownerActivity = selectCasualSuite;
            activity = mcontext;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return createImage(objects);

        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(activity, "Please Wait", "Creating Image");
            progressDialog.setCancelable(false);
            // Runs before doInBackground, so createImage sees this value.
            trimmedBitmap = activity.createTrimmedBitmap();
        }

        @Override
        protected void onPostExecute(Object obj) {

            // Dismissed before the next activity starts, so the dialog is not left attached to
            // this window.
            progressDialog.dismiss();
            activity.startActivity(new Intent(activity, EraseActivity.class));
        }

        protected Bitmap createImage(Object[] objects) {
            return trimmedBitmap;
        }
        }


    /**
     * Copies the frame, scans every pixel for the bounds of non-transparent content and returns
     * the frame cropped to them. For a 100x80 bitmap with content in columns 10 to 59 and rows 5
     * to 69: left 10, top 5, right 100-59-1=40, bottom 80-69-1=10, crop size 50x65.
     */
    private Bitmap createTrimmedBitmap() {

        // The drawing cache must be enabled for getDrawingCache to return the rendered frame.
        mainFrameLayout.setDrawingCacheEnabled(true);
        Bitmap originalBitmap = Bitmap.createBitmap(mainFrameLayout.getDrawingCache());
        // Bitmap.setConfig exists only from KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            originalBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        mainFrameLayout.setDrawingCacheEnabled(false);
        // left and top start at the far edge, so the first content pixel lowers them. right and
        // bottom are margins measured from the opposite edge, so they also start at their largest
        // value. The crop needs at least one content pixel; with none, the width passed to
        // createBitmap is negative and the call throws.
        int x = 0;
        int height = originalBitmap.getHeight();
        int width = originalBitmap.getWidth();
        int top = height;
        int left = width;
        int bottom = top;
        int right = left;
        while (x < width) {
            for (int y = 0; y < height; y++) {
                // Any ARGB value other than 0 counts as content, so only fully transparent black
                // pixels are trimmed.
                if (originalBitmap.getPixel(x, y) != 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (width - x - 1 < right) {
                        right = width - x - 1;
                    }
                    if (height - y - 1 < bottom) {
                        bottom = height - y - 1;
                    }
                }
            }
            x++;
        }
        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // Crop size is the full size minus both margins on each axis.
        return Bitmap.createBitmap(originalBitmap, left, top, ((width - left) - right), ((height - top) - bottom));
    }

    /**
     * position indexes backgroundList directly, and the drawable is decoded anew on each tap.
     * notifyDataSetChanged rebinds every item, not just the old and new ones.
     */
    @Override
    public void changeFrame(View view, int position, boolean z) {

        selectedCasualSuiteImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), backgroundList.get(position).getDrawableId()));
        selectedStarChange = position;
        adapterStar.notifyDataSetChanged();

    }

    /**
     * Only back and done register this listener, so any other id returns without effect.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id != R.id.ivBack) {
            if (id != R.id.ivDone) {

                return;
            }

            new CreateImageTask(SelectCasualSuite.this,SelectCasualSuite.this,SelectCasualSuite.this).execute(new Object[0]);
        }

            else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_casual_suite);
        initViews();
        loadBackgrounds();
        layoutManagerChangeFrame = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_wweStar.setLayoutManager(layoutManagerChangeFrame);
        adapterStar = new wweStarAdapter(backgroundList, this);
        rv_wweStar.setAdapter(adapterStar);
    }
}
