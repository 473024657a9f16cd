/*
 * Shows the saved pictures in a grid and opens the one that is tapped. The folder is listed again
 * on every onResume, so a picture saved elsewhere shows up when the user comes back. Files are
 * sorted newest first. Each cell decodes a reduced thumbnail. A tap puts the file's path in the
 * static pos field and then starts ShowCreationImageActivity.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.wellevan.CouplePhotoSuit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved pictures, newest first. A tap opens the picture in ShowCreationImageActivity.
 */
public class MyCreationActivity extends AppCompatActivity {
    /**
     * The picture opened last; its string is a bare file path.
     */
    public static Uri pos;

    /**
     * The folder where the photo editor saves its pictures.
     */
    public static File getCreationDir(Context context) {
        // The folder sits under the app's external pictures directory.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "My Creation");
        // Runs on every call, so the first caller creates the folder. The result is ignored, and a
        // folder that already exists is fine.
        dir.mkdirs();
        return dir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // listFiles gives null when the folder can't be read. That null becomes an empty list, so
        // the "no creation" text shows instead of a crash.
        File[] files = getCreationDir(this).listFiles();
        final List<File> creations = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        // Files are ordered by newer lastModified first. On equal times, names are compared in
        // descending order, so "b.png" comes before "a.png".
        creations.sort((a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
        // The placeholder text shows only when there are no files.
        findViewById(R.id.tvNoCreation).setVisibility(creations.isEmpty() ? View.VISIBLE : View.GONE);
        GridView gridView = findViewById(R.id.gv_creation);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return creations.size();
            }

            @Override
            public Object getItem(int position) {
                return creations.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A cell the grid hands back for reuse is used again instead of inflating a new
                // one.
                ImageView imageView = convertView == null
                        ? (ImageView) getLayoutInflater().inflate(R.layout.item_creation, parent, false)
                        : (ImageView) convertView;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes a quarter of the width and height. For example, a
                // 2000x1600 picture becomes a 500x400 thumbnail, which is 1/16 of the pixels.
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(creations.get(position).getAbsolutePath(), options));
                return imageView;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Uri.parse of the absolute path gives a Uri with no scheme, whose string is just that
            // path.
            pos = Uri.parse(creations.get(position).getAbsolutePath());
            startActivity(new Intent(this, ShowCreationImageActivity.class));
        });
    }
}
