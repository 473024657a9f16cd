/*
 * Home screen that routes each button to a flow. Three buttons open their screen directly. The
 * casual-suit button first asks for a gallery picture, loads it into Globals.selectedBitmap1, and
 * only then opens SelectCasualSuite.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;

import java.io.IOException;

/**
 * Home screen: one button for each flow of the app.
 */
public class MainStartActivity extends AppCompatActivity {
    /**
     * Request code for the casual-suit gallery pick, checked in onActivityResult.
     */
    private static final int PICK_CASUAL_PHOTO = 0x03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_start);
        findViewById(R.id.tvStart).setOnClickListener(view ->
                startActivity(new Intent(this, SelectTwoImageActivity.class)));
        findViewById(R.id.tvCasualSuit).setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The chooser lets the user pick which gallery app answers the ACTION_PICK request.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_CASUAL_PHOTO);
        });
        findViewById(R.id.tvMyCreation).setOnClickListener(view ->
                startActivity(new Intent(this, MyCreationActivity.class)));
        findViewById(R.id.tvPosts).setOnClickListener(view ->
                startActivity(new Intent(this, UploadMyCreationActivity.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request, leaves the home screen as it is.
        if (resultCode == RESULT_OK && requestCode == PICK_CASUAL_PHOTO) {
            try {
                // The picture is loaded at full size into the static field before
                // SelectCasualSuite starts.
                Globals.selectedBitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(this, SelectCasualSuite.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
