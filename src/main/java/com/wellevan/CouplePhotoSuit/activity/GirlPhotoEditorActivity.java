/*
 * Builds the picture as layers in flEditor: the photo in ivEditImage with a colour filter, then
 * the frame in ivFrame. Stickers and text labels are added as child views, each movable through
 * its own FrontOnMultitouch. Tapping a tool shows one of three horizontal panels, and the adapters
 * call back here with positions into the static arrays that pick the effect, frame, colour or
 * font. Save renders flEditor as it is on screen, writes it as a PNG and leaves the result in
 * static fields for the share screen.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevan.CouplePhotoSuit.Interface.ItemChangeFrameClickListener;
import com.wellevan.CouplePhotoSuit.MyTouch.FrontOnMultitouch;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;
import com.wellevan.CouplePhotoSuit.adapter.EffectAdapter;
import com.wellevan.CouplePhotoSuit.adapter.FrameChangeAdapter;
import com.wellevan.CouplePhotoSuit.adapter.TextColorAdapter;
import com.wellevan.CouplePhotoSuit.adapter.TextFontAdapter;
import com.wellevan.CouplePhotoSuit.api.mApp;
import com.wellevan.CouplePhotoSuit.fragment.StickerDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo editor: effects, frames, stickers and text over Globals.selectedBitmap1. Save writes
 * the picture into the creations folder and opens the share screen.
 */
public class GirlPhotoEditorActivity extends AppCompatActivity implements EffectAdapter.OnrvEffectItemClick,
        ItemChangeFrameClickListener, TextColorAdapter.OnrvtextcolorItemClick, TextFontAdapter.OnrvtextfontItemClick {
    /**
     * Set only by save(): the rendered picture and its file path, public so other screens can read
     * them.
     */
    public static Bitmap finaleditedbitmap;
    public static String url;
    /**
     * Positions of the current effect and frame, reset to 0 in onCreate.
     */
    public static int selectedEffect;
    public static int selectedFrameChange;

    /**
     * 23 labels in the same order as Effects.applyEffectNone and applyEffect1 to applyEffect22.
     */
    private static final String[] effectLists = {"None", "Grey", "Sepia", "Invert", "Red", "Green", "Blue",
            "Contrast", "Soft", "Bright", "Dark", "Vivid", "Faded", "Warm", "Cool", "Swap", "Noir", "Purple",
            "Yellow", "Cyan", "Old", "Night", "Golden"};
    /**
     * Indexed by the position passed to changeFrame.
     */
    private static final int[] frames = {R.drawable.trans, R.drawable.frame1, R.drawable.frame2,
            R.drawable.frame3, R.drawable.frame4, R.drawable.frame5};
    /**
     * Parsed with Color.parseColor when a colour row is tapped.
     */
    private static final String[] colorLists = {"#FFFFFF", "#000000", "#F44336", "#FFEB3B", "#4CAF50",
            "#2196F3", "#9C27B0", "#FF9800"};
    /**
     * Asset paths loaded with Typeface.createFromAsset when a font row is tapped.
     */
    private static final String[] fontLists = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSansMono.ttf", "fonts/DejaVuSans-Bold.ttf"};

    private FrameLayout flEditor;
    private ImageView ivEditImage, ivFrame;
    private RecyclerView rvEffects, rvFrames;
    private View llTextTools;
    private EffectAdapter effectAdapter;
    private FrameChangeAdapter frameAdapter;
    /**
     * The label added last. Colour and font taps change only this one, and do nothing before any
     * text is added.
     */
    private TextView currentLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_photo_editor);
        selectedEffect = 0;
        selectedFrameChange = 0;
        flEditor = findViewById(R.id.fl_editor);
        ivEditImage = findViewById(R.id.iv_editimage);
        ivEditImage.setImageBitmap(Globals.selectedBitmap1);
        ivFrame = findViewById(R.id.iv_frame);
        llTextTools = findViewById(R.id.ll_text_tools);

        rvEffects = findViewById(R.id.rv_effects);
        rvEffects.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectAdapter = new EffectAdapter(this, this, effectLists);
        rvEffects.setAdapter(effectAdapter);
        rvFrames = findViewById(R.id.rv_frames);
        rvFrames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameChangeAdapter(frames, this);
        rvFrames.setAdapter(frameAdapter);
        RecyclerView rvTextColor = findViewById(R.id.rv_textcolor);
        rvTextColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTextColor.setAdapter(new TextColorAdapter(this, this, colorLists));
        RecyclerView rvTextFont = findViewById(R.id.rv_textfont);
        rvTextFont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTextFont.setAdapter(new TextFontAdapter(this, this, fontLists));

        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.ivSave).setOnClickListener(view -> save());
        findViewById(R.id.ll_effects).setOnClickListener(view -> showTool(rvEffects));
        findViewById(R.id.ll_frames).setOnClickListener(view -> showTool(rvFrames));
        findViewById(R.id.ll_sticker).setOnClickListener(view ->
                new StickerDialogFragment().show(getSupportFragmentManager(), "sticker"));
        findViewById(R.id.ll_text).setOnClickListener(view -> askText());
    }

    /**
     * Shows the given panel and hides the other two; passing any other view hides all three.
     */
    private void showTool(View tool) {
        rvEffects.setVisibility(tool == rvEffects ? View.VISIBLE : View.GONE);
        rvFrames.setVisibility(tool == rvFrames ? View.VISIBLE : View.GONE);
        llTextTools.setVisibility(tool == llTextTools ? View.VISIBLE : View.GONE);
    }

    /**
     * The tapped row shows its effect on the thumbnail; the same colour filter goes on the
     * picture.
     */
    @Override
    public void OnEffectItemClick(int position) {
        selectedEffect = position;
        RecyclerView.ViewHolder holder = rvEffects.findViewHolderForAdapterPosition(position);
        ImageView thumb = holder.itemView.findViewById(R.id.iv_effectitem);
        // Reuses the tapped row's thumbnail filter, so the picture gets exactly the filter
        // previewed in the list.
        ivEditImage.setColorFilter(thumb.getColorFilter());
        effectAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeFrame(View view, int position, boolean z) {
        selectedFrameChange = position;
        ivFrame.setImageResource(frames[position]);
        frameAdapter.notifyDataSetChanged();
    }

    public void onStickerItemClick(int drawableId) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(drawableId);
        addMovable(sticker);
    }

    private void addMovable(View view) {
        int size = FrameLayout.LayoutParams.WRAP_CONTENT;
        // Centred and sized to its content; added after the existing children, so it is drawn
        // above them.
        flEditor.addView(view, new FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER));
        // Each view gets its own listener, because the listener keeps the previous touch
        // positions.
        view.setOnTouchListener(new FrontOnMultitouch());
    }

    private void askText() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle("Add text").setView(input)
                .setPositiveButton("OK", (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    // Blank or all-whitespace input adds nothing.
                    if (text.isEmpty()) return;
                    currentLabel = new TextView(this);
                    currentLabel.setText(text);
                    // 30 scaled pixels, setTextSize's default unit.
                    currentLabel.setTextSize(30);
                    currentLabel.setTextColor(Color.WHITE);
                    addMovable(currentLabel);
                    // Opens the colour and font panel, which now acts on this new label.
                    showTool(llTextTools);
                })
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    public void OnTextColorItemClick(int position) {
        if (currentLabel != null) currentLabel.setTextColor(Color.parseColor(colorLists[position]));
    }

    @Override
    public void OnTextFontItemClick(int position) {
        if (currentLabel != null) currentLabel.setTypeface(Typeface.createFromAsset(getAssets(), fontLists[position]));
    }

    private void save() {
        // Captures flEditor at its current on-screen size, with every layer it draws: filter,
        // frame, stickers and text.
        Bitmap picture = Bitmap.createBitmap(flEditor.getWidth(), flEditor.getHeight(), Bitmap.Config.ARGB_8888);
        flEditor.draw(new Canvas(picture));
        // The name carries the current time in milliseconds, so saves made at different moments do
        // not overwrite each other.
        File file = new File(MyCreationActivity.getCreationDir(this), "Creation_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write error the screen stays open and the static results keep their earlier
            // values.
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        finaleditedbitmap = picture;
        url = file.getAbsolutePath();
        // The path is also stored in Globals.url, alongside this class's own url.
        Globals.url = url;
        // mApp is told "share" before ShareActivity opens.
        mApp.setCreationFor("share");
        startActivity(new Intent(this, ShareActivity.class));
        // RESULT_OK reaches a caller that started this screen for a result. finish keeps Back on
        // the share screen from returning to the editor.
        setResult(RESULT_OK);
        finish();
    }
}
