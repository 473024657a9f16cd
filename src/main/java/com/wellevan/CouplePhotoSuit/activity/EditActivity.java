/*
 * Builds a screen that layers two user photos over a chosen suit overlay and background, then
 * hands the composed frame to the next editor. onCreate binds the views and the bottom panels,
 * copies the two selected bitmaps from Globals into the static Edit_bit and Edit_bit2, and shows
 * them in two touch-driven image views. The Suits, Background and Opacity buttons open one bottom
 * panel at a time, while Eraser and Done may first show an interstitial ad. numCheckAds records
 * which screen was asked for, so navigateClassAds can open it once the ad closes and then load a
 * fresh ad. Done captures main_frm into Globals.selectedBitmap1, and an OK result from that editor
 * finishes this screen with OK as well.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wellevan.CouplePhotoSuit.MyTouch.MultiTouchListener1;
import com.wellevan.CouplePhotoSuit.MyTouch.MultiTouchListener2;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.BackgroundModel;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;
import com.wellevan.CouplePhotoSuit.adapter.BackgroundAdapter;
import com.wellevan.CouplePhotoSuit.adapter.SuitAdapter;
import com.wellevan.CouplePhotoSuit.api.mApp;

import java.util.ArrayList;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    private int width;
    /**
     * Together with width, this holds the size onCreate reads last, which is Edit_bit2's, and
     * bitmap() sizes its canvas from it.
     */
    private int hight;
    private Bitmap bit, bit1;
    private LinearLayout ll_Suits;
    private LinearLayout ll_Background;
    private LinearLayout ll_Eraser;
    private LinearLayout ll_Opacity;
    private LinearLayout ll_suits;
    private LinearLayout ll_background;
    private LinearLayout ll_brightness;
    private LinearLayout ll_bottom;
    private FrameLayout main_frm;
    private ImageView gal_img;
    private ImageView gal_img2;
    private ImageView suit_img;
    private ImageView background_img;
    private ImageView ivBack;
    private ImageView ivSave;
    private ImageView ivDone;
    /**
     * Public and static, so these two bitmaps outlive this instance and can be read or replaced by
     * other classes; setBitmap shows whatever they hold when it runs.
     */
    public static Bitmap Edit_bit;
    public static Bitmap Edit_bit2;
    /**
     * Both lists are only appended to, once each from bindBottom; the adapters and the click
     * handlers read entries by the same list position.
     */
    ArrayList<BackgroundModel> backgrlist = new ArrayList<>();
    ArrayList<BackgroundModel> suitlist = new ArrayList<>();
    private HorizontalListView hlv_background;
    private HorizontalListView hlv_suits;
    private BackgroundAdapter bckgroundAdapter;
    private SuitAdapter suitAdapter;
    private ImageView bg_color;
    private SeekBar seek_pic;
    private SeekBar seek_suit;
    private Animation anim_bottom_top;
    private InterstitialAd interstitialAd_ad;
    /**
     * Holds the destination for navigateClassAds: 1 for the start screen, 2 for the photo editor
     * and 3 for the eraser.
     */
    private int numCheckAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit);
        // bindView must come before bindBottom, because setSuitList and setBackground use suit_img
        // and background_img, which only bindView looks up.
        bindView();
        bindBottom();
        // Both Globals bitmaps must be non-null here, since getWidth on either one would otherwise
        // throw and end onCreate.
        Edit_bit = Globals.selectedBitmap1;
        Edit_bit2 = Globals.selectedBitmap2;
        width = Edit_bit.getWidth();
        hight = Edit_bit.getHeight();
        width = Edit_bit2.getWidth();
        hight = Edit_bit2.getHeight();
        bit = bitmap();
        bit1 = prescale(bit);
        setBitmap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies Edit_bit and Edit_bit2 again each time the screen returns to the front, so any
        // new bitmaps put in those static fields meanwhile are shown.
        setBitmap();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindView() {
        // The ad begins loading as the views are bound, giving it time to be ready before the user
        // taps Eraser or Done.
        showInterstitialAds();
        main_frm = findViewById(R.id.main_frm);
        main_frm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the frame takes no action on
                // touches itself.
                return false;
            }
        });
        ivDone = findViewById(R.id.ivDone);
        ivDone.setOnClickListener(this);
        gal_img = findViewById(R.id.gal_img);
        // Each photo view gets its own listener instance, so the two photos are moved
        // independently.
        gal_img.setOnTouchListener(new MultiTouchListener1());
        gal_img2 = findViewById(R.id.gal_img2);
        gal_img2.setOnTouchListener(new MultiTouchListener2());
        suit_img = findViewById(R.id.suit_img);
        background_img = findViewById(R.id.background_img);
        ivBack = findViewById(R.id.ivBack);
        ivSave = findViewById(R.id.ivDone);
        ivBack.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        ll_Suits = findViewById(R.id.ll_Suits);
        ll_Suits.setOnClickListener(this);
        ll_Background = findViewById(R.id.ll_Background);
        ll_Eraser = findViewById(R.id.ll_Eraser);
        ll_Opacity = findViewById(R.id.ll_Opacity);
        ll_Opacity.setOnClickListener(this);
        ll_Background.setOnClickListener(this);
        ll_Eraser.setOnClickListener(this);
    }

    private void bindBottom() {
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_suits = findViewById(R.id.ll_suits);
        hlv_suits = findViewById(R.id.hlv_suits);
        setSuitList();
        ll_background = findViewById(R.id.ll_background);
        hlv_background = findViewById(R.id.hlv_background);
        bg_color = findViewById(R.id.bg_color);
        bg_color.setOnClickListener(this);
        setBackground();
        ll_brightness = findViewById(R.id.ll_brightness);
        seek_suit = findViewById(R.id.seek_suit);
        seek_Suit_change();
        seek_pic = findViewById(R.id.seek_pic);
        seek_Pic_change();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_color:
                // Only the positive button's callback changes anything; picking a colour on the
                // wheel does nothing until ok is pressed.
                ColorPickerDialogBuilder.with(EditActivity.this).setTitle("Choose color").initialColor(getResources().getColor(R.color.blue)).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Clears any background drawable chosen from the list before the plain
                        // colour is applied.
                        background_img.setBackgroundResource(0);
                        background_img.setBackgroundColor(selectedColor);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).build().show();
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivDone:
                Create_save_image();
                break;

            case R.id.ll_Suits:
                openAnimaion();
                ll_suits.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_Background:
                openAnimaion();
                ll_background.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_Opacity:
                openAnimaion();
                ll_brightness.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_Eraser:
                // Set before the ad check, because navigateClassAds reads it when the ad closes to
                // open the eraser.
                numCheckAds = 3;
                try {
                    if (interstitialAd_ad.isLoaded()) {
                        interstitialAd_ad.show();
                    } else {
                        startActivityForResult(new Intent(this, EraseActivity.class), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivityForResult(new Intent(this, EraseActivity.class), 1);
                }
                break;
        }
    }

    @SuppressLint("WrongConstant")
    private void openAnimaion() {
        // Hides all three panels first, so the one the caller then shows is the only one visible;
        // the slide-up animation is loaded anew on each call.
        ll_bottom.setVisibility(View.VISIBLE);
        ll_suits.setVisibility(View.GONE);
        ll_background.setVisibility(View.GONE);
        ll_brightness.setVisibility(View.GONE);
        anim_bottom_top = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        ll_bottom.startAnimation(anim_bottom_top);
    }

    private void setBitmap() {
        // Shows the static bitmaps and not bit or bit1, so the results of bitmap() and prescale
        // are not what these views display.
        gal_img.setImageBitmap(Edit_bit);
        gal_img2.setImageBitmap(Edit_bit2);
    }

    private void seek_Suit_change() {
        seek_suit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // View.setAlpha takes 0 to 1, so the progress is taken as a share of the bar's max.
                suit_img.setAlpha(progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void seek_Pic_change() {
        seek_pic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setImageAlpha takes 0 to 255 and the progress is passed as is, so the bar's
                // range sets the opacity range; both photos always share one value.
                gal_img.setImageAlpha(progress);
                gal_img2.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setSuitList() {
        // Starts with the same image as the first suit entry, so the overlay matches the list's
        // first item before any tap.
        suit_img.setImageResource(R.drawable.bg1);
        SuitArrayList();
        suitAdapter = new SuitAdapter(this, suitlist);
        hlv_suits.setAdapter(suitAdapter);
        hlv_suits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is told the tapped position and then redrawn, so it can mark the
                // chosen thumbnail.
                suitAdapter.selectedPosition(position);
                suitAdapter.notifyDataSetChanged();

                // Clears any background on the overlay so that only the chosen suit image shows.
                suit_img.setBackground(null);
                suit_img.setImageResource(suitlist.get(position).getFrame());

            }
        });

    }

    private void SuitArrayList() {
        // Each model pairs a thumbnail shown in the list with the full image that getFrame returns
        // on a tap; list order is display order.
        suitlist.add(new BackgroundModel(R.drawable.th1, R.drawable.bg1));
        suitlist.add(new BackgroundModel(R.drawable.th2, R.drawable.bg2));
        suitlist.add(new BackgroundModel(R.drawable.th3, R.drawable.bg3));
        suitlist.add(new BackgroundModel(R.drawable.th4, R.drawable.bg4));
        suitlist.add(new BackgroundModel(R.drawable.th5, R.drawable.bg5));
        suitlist.add(new BackgroundModel(R.drawable.th6, R.drawable.bg6));
        suitlist.add(new BackgroundModel(R.drawable.th7, R.drawable.bg7));
        suitlist.add(new BackgroundModel(R.drawable.th8, R.drawable.bg8));
        suitlist.add(new BackgroundModel(R.drawable.th9, R.drawable.bg9));
        suitlist.add(new BackgroundModel(R.drawable.th10, R.drawable.bg10));
        suitlist.add(new BackgroundModel(R.drawable.th11, R.drawable.bg11));
        suitlist.add(new BackgroundModel(R.drawable.th12, R.drawable.bg12));
        suitlist.add(new BackgroundModel(R.drawable.th13, R.drawable.bg13));
        suitlist.add(new BackgroundModel(R.drawable.th14, R.drawable.bg14));
        suitlist.add(new BackgroundModel(R.drawable.th15, R.drawable.bg15));
        suitlist.add(new BackgroundModel(R.drawable.th16, R.drawable.bg16));
        suitlist.add(new BackgroundModel(R.drawable.th17, R.drawable.bg17));
        suitlist.add(new BackgroundModel(R.drawable.th18, R.drawable.bg18));
        suitlist.add(new BackgroundModel(R.drawable.th19, R.drawable.bg19));
        suitlist.add(new BackgroundModel(R.drawable.th20, R.drawable.bg20));

    }

    private void setBackground() {
        // Matches the second list entry, because entry zero is the none/transparent choice.
        background_img.setBackgroundResource(R.drawable.bg_1);
        BackgroundArrayList();
        bckgroundAdapter = new BackgroundAdapter(this, backgrlist);
        hlv_background.setAdapter(bckgroundAdapter);
        hlv_background.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bckgroundAdapter.selectedPosition(position);
                bckgroundAdapter.notifyDataSetChanged();

                background_img.setBackground(null);
                background_img.setBackgroundResource(backgrlist.get(position).getFrame());
            }
        });

    }

    private void BackgroundArrayList() {
        // Position 0 pairs the none icon with a transparent image, so tapping it shows that image
        // and not a coloured background.
        backgrlist.add(new BackgroundModel(R.mipmap.none, R.mipmap.trans));
        backgrlist.add(new BackgroundModel(R.drawable.th_1, R.drawable.bg_1));
        backgrlist.add(new BackgroundModel(R.drawable.th_2, R.drawable.bg_2));
        backgrlist.add(new BackgroundModel(R.drawable.th_3, R.drawable.bg_3));
        backgrlist.add(new BackgroundModel(R.drawable.th_4, R.drawable.bg_4));
        backgrlist.add(new BackgroundModel(R.drawable.th_5, R.drawable.bg_5));
        backgrlist.add(new BackgroundModel(R.drawable.th_6, R.drawable.bg_6));
        backgrlist.add(new BackgroundModel(R.drawable.th_7, R.drawable.bg_7));
        backgrlist.add(new BackgroundModel(R.drawable.th_8, R.drawable.bg_8));
        backgrlist.add(new BackgroundModel(R.drawable.th_9, R.drawable.bg_9));
        backgrlist.add(new BackgroundModel(R.drawable.th_10, R.drawable.bg_10));
        backgrlist.add(new BackgroundModel(R.drawable.th_11, R.drawable.bg_11));
        backgrlist.add(new BackgroundModel(R.drawable.th_12, R.drawable.bg_12));
        backgrlist.add(new BackgroundModel(R.drawable.th_13, R.drawable.bg_13));
        backgrlist.add(new BackgroundModel(R.drawable.th_14, R.drawable.bg_14));
        backgrlist.add(new BackgroundModel(R.drawable.th_15, R.drawable.bg_15));
        backgrlist.add(new BackgroundModel(R.drawable.th_16, R.drawable.bg_16));
        backgrlist.add(new BackgroundModel(R.drawable.th_17, R.drawable.bg_17));
        backgrlist.add(new BackgroundModel(R.drawable.th_18, R.drawable.bg_18));
        backgrlist.add(new BackgroundModel(R.drawable.th_19, R.drawable.bg_19));
        backgrlist.add(new BackgroundModel(R.drawable.th_20, R.drawable.bg_20));
        backgrlist.add(new BackgroundModel(R.drawable.th_21, R.drawable.bg_21));
        backgrlist.add(new BackgroundModel(R.drawable.th_22, R.drawable.bg_22));
        backgrlist.add(new BackgroundModel(R.drawable.th_23, R.drawable.bg_23));

    }

    private Bitmap bitmap() {
        // The canvas is 80% wide and 70% high, while the photo is drawn into a rect 90% of each
        // side, so the edges past the canvas are clipped; with width 1000 and hight 800 the canvas
        // is 800 by 560 and the rect 900 by 720, cutting 100 pixels on the right and 160 at the
        // bottom.
        Bitmap gallery = Bitmap.createBitmap((int) (width * 0.8), (int) (hight * 0.7), Bitmap.Config.ARGB_8888);
        // Which photo is drawn depends on the app-wide selection flag; a value other than "1" or
        // "2" returns the new bitmap blank and fully transparent.
        if (mApp.getIsImageSelect().equals("1")) {
            Canvas canvas1 = new Canvas(gallery);
            canvas1.drawBitmap(Edit_bit, null, new Rect(0, 0, (int) (width * 0.9), (int) (hight * 0.9)), new Paint());
        }
        if (mApp.getIsImageSelect().equals("2")) {
            Canvas canvas1 = new Canvas(gallery);
            canvas1.drawBitmap(Edit_bit2, null, new Rect(0, 0, (int) (width * 0.9), (int) (hight * 0.9)), new Paint());
        }
        return gallery;
    }

    // Mirrors the bitmap horizontally
    private Bitmap prescale(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // The whole bitmap is taken. With the -1 x scale, the result is a horizontal mirror of the
        // same size.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // The baseline density, so a view that scales by density draws this bitmap one pixel per dp.
        bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return bitmap;
    }

    private void Create_save_image() {
        // Captures the frame as it now appears, with photos, overlay and background together, and
        // puts it in the shared slot the next editor reads.
        Globals.selectedBitmap1 = getMainFrameBitmap(main_frm);
        // Set before the ad check, so navigateClassAds opens the photo editor with request 1025
        // when the ad closes.
        numCheckAds = 2;
        try {
            if (interstitialAd_ad.isLoaded()) {
                interstitialAd_ad.show();
            } else {
                startActivityForResult(new Intent(this, GirlPhotoEditorActivity.class), 1025);
            }
        } catch (Exception e) {
            e.printStackTrace();
            startActivityForResult(new Intent(this, GirlPhotoEditorActivity.class), 1025);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through, so the screen keeps its current images.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // After the eraser returns OK, the derived bitmaps are rebuilt and the static
                    // pair is shown again.
                    bit = bitmap();
                    bit1 = prescale(bit);
                    setBitmap();
                    return;

                case 1025:
                    // Passes success up to whatever started this screen, then closes it, since the
                    // composed image has been handed on.
                    setResult(RESULT_OK);
                    finish();
                    return;
            }
        }
    }

    private Bitmap getMainFrameBitmap(FrameLayout frameLayout) {
        // The frame must already have been laid out; a width or height of zero makes createBitmap
        // throw, and here it is only called from a click, after layout.
        Bitmap b = Bitmap.createBitmap(frameLayout.getWidth(),
                frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Draws the frame and all its children in their current positions, scales and alphas into
        // the off-screen bitmap.
        frameLayout.draw(c);
        return b;
    }

    @Override
    public void onBackPressed() {
        // Clears the shared photo slot so the start screen begins without a leftover image.
        Globals.selectedBitmap1 = null;
        Intent intent = new Intent(this, MainStartActivity.class);
        // CLEAR_TOP removes any activities above an existing start screen instance in the task, so
        // back returns there and not to earlier editors.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void showInterstitialAds() {
        try {
            // The request marks the device id from resources as a test device, so ads served to
            // that device are test ads.
            AdRequest request = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.devise_test_id)).build();
            // A new ad object replaces the old one on each call, because an interstitial is shown
            // once and then reloaded.
            interstitialAd_ad = new InterstitialAd(this);
            interstitialAd_ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad is the point where the deferred navigation happens; if the ad
                    // is never shown, the click handlers navigate themselves.
                    navigateClassAds();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            interstitialAd_ad.setAdUnitId(mApp.getAdmobInterestitial());
            // A load is requested only when an ad unit id has been configured; otherwise isLoaded
            // stays false and clicks navigate directly.
            if (!interstitialAd_ad.getAdUnitId().equals("")) {
                interstitialAd_ad.loadAd(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigateClassAds() {
        // The checks are separate ifs, but numCheckAds holds one value, so at most one screen is
        // opened per call.
        if (numCheckAds == 1) {
            Globals.selectedBitmap1 = null;
            Intent intent = new Intent(this, MainStartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        if (numCheckAds == 2) {
            startActivityForResult(new Intent(this, GirlPhotoEditorActivity.class), 1025);
        }
        if (numCheckAds == 3) {
            startActivityForResult(new Intent(this, EraseActivity.class), 1);
        }
        // Loads the next ad after each one closes, so a later Eraser or Done tap can show an ad
        // again.
        showInterstitialAds();
    }

}
