/*
 * Robolectric tests for the couple editor. Before each test, two red-and-blue pictures of
 * different shapes are put in Globals and a fully set-up EditActivity is built. The tests use
 * taps, drags, seek bars, the colour dialog, the eraser and the Done button. They check drawables
 * by the resource they were loaded from, and also alpha, translation, pixels and the next activity
 * started. The touch helpers idle the main looper after each event, so work the activity posts
 * runs before the assertions.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.wellevan.CouplePhotoSuit.Pictures;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;
import com.wellevan.CouplePhotoSuit.api.mApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * A fresh activity for each test, built in openEditor.
     */
    private EditActivity edit;

    @Before
    public void openEditor() {
        Globals.selectedBitmap1 = Pictures.redBlue(120, 100);
        // Photo 2 is 100x120, so its centre is (50,60) and its top-left corner is red. The eraser
        // test relies on both.
        Globals.selectedBitmap2 = Pictures.redBlue(100, 120);
        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and position matter to
        // the views under test.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x, float y) {
        // A down and an up at the same point, with no move between them, count as a tap.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static int resourceOf(Drawable drawable) {
        // Robolectric records the resource a drawable was made from, so tests compare resource ids
        // instead of bitmaps.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private void openTool(int tool) {
        edit.findViewById(tool).performClick();
        // Idling lets the tool's click handling, such as showing its list, finish before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingARowOfTheListsChangesSuitAndBackground() {
        openTool(R.id.ll_Suits);
        View suits = edit.findViewById(R.id.hlv_suits);
        // The first row's width is the unit. Tapping at 2.5 rows hits the middle of the third row,
        // which is expected to give bg3.
        int row = ((ViewGroup) suits).getChildAt(0).getWidth();
        tap(suits, row * 2.5f, 10);
        assertEquals(R.drawable.bg3, resourceOf(((ImageView) edit.findViewById(R.id.suit_img)).getDrawable()));

        openTool(R.id.ll_Background);
        View backgrounds = edit.findViewById(R.id.hlv_background);
        ImageView background = edit.findViewById(R.id.background_img);
        // The suits row width is reused for the background list. At 4.5 rows the tap is on the
        // fifth row, bg_4; at 0.5 rows it is on the first row, the transparent mipmap.
        tap(backgrounds, row * 4.5f, 10);
        assertEquals(R.drawable.bg_4, resourceOf(background.getBackground()));
        tap(backgrounds, row * 0.5f, 10);
        assertEquals(R.mipmap.trans, resourceOf(background.getBackground()));
    }

    @Test
    public void aDragScrollsTheListSoATapReachesALaterRow() {
        openTool(R.id.ll_Suits);
        View suits = edit.findViewById(R.id.hlv_suits);
        int row = ((ViewGroup) suits).getChildAt(0).getWidth();
        // Dragging from 3 rows to 1 row scrolls the list two rows left. A tap at 0.5 rows then
        // hits the third row, which is the same bg3 as the direct tap at 2.5 rows.
        touch(suits, MotionEvent.ACTION_DOWN, row * 3, 10);
        touch(suits, MotionEvent.ACTION_MOVE, row * 2, 10);
        touch(suits, MotionEvent.ACTION_MOVE, row, 10);
        touch(suits, MotionEvent.ACTION_UP, row, 10);
        tap(suits, row * 0.5f, 10);
        assertEquals(R.drawable.bg3, resourceOf(((ImageView) edit.findViewById(R.id.suit_img)).getDrawable()));
    }

    @Test
    public void thePickedColourBecomesTheBackground() {
        edit.findViewById(R.id.bg_color).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = findPicker(dialog.getWindow().getDecorView());
        // The tap is 2 px inside the right edge at mid-height. The check against white shows that
        // the tap really changed the colour.
        tap(picker, picker.getWidth() - 2, picker.getHeight() / 2f);
        int chosen = picker.getSelectedColor();
        assertNotEquals(Color.WHITE, chosen);
        // Only the positive button applies the colour, so the background must then be a
        // ColorDrawable holding exactly the chosen value.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen, ((ColorDrawable) edit.findViewById(R.id.background_img).getBackground()).getColor());
    }

    /**
     * Searches the dialog's view tree depth first and returns the first ColorPickerView, or null
     * if there is none.
     */
    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void opacityBarsFadeSuitAndPhotos() {
        SeekBar suitBar = edit.findViewById(R.id.seek_suit);
        // Half of the bar's maximum must give the suit view an alpha of 0.5, within 0.01.
        suitBar.setProgress(suitBar.getMax() / 2);
        assertEquals(0.5f, edit.findViewById(R.id.suit_img).getAlpha(), 0.01f);
        ((SeekBar) edit.findViewById(R.id.seek_pic)).setProgress(100);
        // The photo bar's value is expected to become photo 2's image alpha unchanged: 100 gives
        // 100.
        assertEquals(100, ((ImageView) edit.findViewById(R.id.gal_img2)).getImageAlpha());
    }

    @Test
    public void touchingAPhotoRecordsAndMovesIt() {
        View photo1 = edit.findViewById(R.id.gal_img);
        View photo2 = edit.findViewById(R.id.gal_img2);
        // Touching a photo records which one is selected in mApp, as "1" or "2".
        touch(photo1, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo1, MotionEvent.ACTION_UP, 10, 10);
        assertEquals("1", mApp.getIsImageSelect());
        touch(photo2, MotionEvent.ACTION_DOWN, 10, 10);
        // A move from (10,10) to (40,30) must shift photo 2 by (30,20).
        touch(photo2, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals("2", mApp.getIsImageSelect());
        assertEquals(30, photo2.getTranslationX(), 0.01f);
        assertEquals(20, photo2.getTranslationY(), 0.01f);
    }

    @Test
    public void erasingPhotoTwoClearsOnlyItsRubbedPixels() {
        // Kept so the test can show that erasing photo 2 leaves photo 1's bitmap object in place.
        Bitmap photo1 = EditActivity.Edit_bit;
        mApp.setIsImageSelect("2");
        edit.findViewById(R.id.ll_Eraser).performClick();
        // The eraser is started for a result. Its intent builds EraseActivity, and the caller is
        // set to match the state a real start-for-result would give.
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        ActivityController<EraseActivity> controller = Robolectric.buildActivity(EraseActivity.class, request.intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(edit, EditActivity.class));
        EraseActivity erase = controller.setup().get();
        View eraser = ((FrameLayout) erase.findViewById(R.id.fl_erase)).getChildAt(0);
        float midX = eraser.getWidth() / 2f, midY = eraser.getHeight() / 2f;
        // A 10 px stroke through the middle of the erase view, which is the first child of
        // fl_erase.
        touch(eraser, MotionEvent.ACTION_DOWN, midX - 5, midY);
        touch(eraser, MotionEvent.ACTION_MOVE, midX + 5, midY);
        erase.findViewById(R.id.ivDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        // (50,60) is the centre of the 100x120 photo, so it must now be transparent, while (2,2)
        // in the untouched red half keeps its colour.
        assertEquals(Color.TRANSPARENT, EditActivity.Edit_bit2.getPixel(50, 60));
        assertEquals(Color.RED, EditActivity.Edit_bit2.getPixel(2, 2));
        assertSame(photo1, EditActivity.Edit_bit);
        // Once RESULT_OK reaches the editor, gal_img2 must show the Edit_bit2 object itself.
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertSame(EditActivity.Edit_bit2,
                ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.gal_img2)).getDrawable()).getBitmap());
    }

    @Test
    public void doneHandsTheFrameToThePhotoEditor() {
        // Done must render the frame into Globals.selectedBitmap1 at main_frm's size and start
        // GirlPhotoEditorActivity with request code 1025. The last assertion rules out a match
        // where both sizes are 0.
        edit.findViewById(R.id.ivDone).performClick();
        View frame = edit.findViewById(R.id.main_frm);
        assertEquals(frame.getWidth(), Globals.selectedBitmap1.getWidth());
        assertEquals(frame.getHeight(), Globals.selectedBitmap1.getHeight());
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(GirlPhotoEditorActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1025, next.requestCode);
        assertTrue(frame.getWidth() > 0);
    }
}
