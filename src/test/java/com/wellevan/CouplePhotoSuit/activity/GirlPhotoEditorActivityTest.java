/*
 * Drives the photo editor under Robolectric through its effects, frames, stickers, text and save
 * controls, and checks what each does to the picture container and to the static fields the editor
 * exposes. Before each test, openEditor stores a 200 by 200 picture in Globals.selectedBitmap1 and
 * then builds a fresh editor. Taps go through click or tapRow. Both advance the main looper by 100
 * ms so that posted work, such as list layout or an applied filter, has run before the assertions
 * read the views. render paints a view into a bitmap so its pixels can be compared.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevan.CouplePhotoSuit.Pictures;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.Globals;
import com.wellevan.CouplePhotoSuit.api.mApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GirlPhotoEditorActivityTest {
    /**
     * Rebuilt before every test, so no test sees another test's editor.
     */
    private GirlPhotoEditorActivity editor;
    /**
     * The fl_editor group that receives stickers and text labels as new children; the tests count
     * its children before and after a tap.
     */
    private ViewGroup picture;

    @Before
    public void openEditor() {
        // Set before buildActivity because setup() runs the activity's creation, which happens
        // before any test body.
        Globals.selectedBitmap1 = Pictures.redBlue(200, 200);
        editor = Robolectric.buildActivity(GirlPhotoEditorActivity.class).setup().get();
        picture = editor.findViewById(R.id.fl_editor);
    }

    /**
     * Clicks the view with this id, then advances the main looper clock by 100 ms so runnables
     * posted or delayed by the click have run when the caller asserts.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Taps a view of a list's row, and lets the list lay itself out again.
     */
    private static void tapRow(View list, int position, int id) {
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The bitmap takes the view's current laid-out size, so the view must already be measured; a
     * zero width or height makes Bitmap.createBitmap throw.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void anEffectFiltersThePictureAndNoneClearsIt() {
        // The effects list is expected to hold 23 rows: row 0 removes the filter, and row 1 must
        // leave the picture grey.
        click(R.id.ll_effects);
        View effects = editor.findViewById(R.id.rv_effects);
        assertEquals(23, ((RecyclerView) effects).getAdapter().getItemCount());
        ImageView image = editor.findViewById(R.id.iv_editimage);
        tapRow(effects, 1, R.id.iv_effectitem);
        assertEquals(1, GirlPhotoEditorActivity.selectedEffect);
        // Samples one pixel a quarter of the way across and halfway down; grey means red, green
        // and blue agree, within 2 per channel to allow for rounding in the colour matrix.
        int pixel = render(image).getPixel(image.getWidth() / 4, image.getHeight() / 2);
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        assertEquals(Color.green(pixel), Color.blue(pixel), 2);
        // Tapping row 0 again must drop the colour filter entirely, not just set a neutral one.
        tapRow(effects, 0, R.id.iv_effectitem);
        assertNull(image.getColorFilter());
    }

    @Test
    public void aFrameIsLaidOverThePicture() {
        click(R.id.ll_frames);
        // Row 2 of the frames list must record 2 in selectedFrameChange and show frame2 in
        // iv_frame; the shadow reports which resource id created the drawable.
        tapRow(editor.findViewById(R.id.rv_frames), 2, R.id.ll_ItemFrame);
        assertEquals(2, GirlPhotoEditorActivity.selectedFrameChange);
        ImageView frame = editor.findViewById(R.id.iv_frame);
        assertEquals(R.drawable.frame2, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aStickerIsAddedFromTheDialog() {
        // The new sticker is expected at index before, which means it is appended after the
        // children that already exist.
        int before = picture.getChildCount();
        click(R.id.ll_sticker);
        // The sticker picker is a DialogFragment, found by its fragment tag, and its list lives in
        // the fragment's dialog.
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("sticker");
        View stickers = dialog.getDialog().findViewById(R.id.rv_stickerlist);
        tapRow(stickers, 0, R.id.iv_bgitem);
        // A further idle runs whatever the row tap posted, such as dismissing the dialog, before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, picture.getChildCount());
        ImageView sticker = (ImageView) picture.getChildAt(before);
        assertEquals(R.drawable.st1, shadowOf(sticker.getDrawable()).getCreatedFromResId());
        // Passes both when the dialog has been released and when it still exists but is hidden.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    /**
     * Opens the text dialog, types into its custom view (which must be an EditText), presses the
     * positive button and runs the work it posts.
     */
    private void addText(String text) {
        click(R.id.ll_text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTextLabelTakesColourAndFontAndEmptyTextAddsNothing() {
        int before = picture.getChildCount();
        // Text made only of spaces must add no child, so the editor rejects input that is blank
        // after trimming.
        addText("   ");
        assertEquals(before, picture.getChildCount());
        addText("Hello");
        TextView label = (TextView) picture.getChildAt(before);
        assertEquals("Hello", label.getText().toString());
        // Row 2 of the colour list is expected to set #F44336 on the newest label; row 1 of the
        // font list must replace the label's Typeface object.
        tapRow(editor.findViewById(R.id.rv_textcolor), 2, R.id.iv_textcolortitem);
        assertEquals(Color.parseColor("#F44336"), label.getCurrentTextColor());
        Typeface before1 = label.getTypeface();
        tapRow(editor.findViewById(R.id.rv_textfont), 1, R.id.tv_textfontitem);
        assertNotEquals(before1, label.getTypeface());
    }

    @Test
    public void saveWritesTheRenderedPictureAndOpensShare() {
        // Saving must write a file into MyCreationActivity's creation folder and keep Globals.url
        // equal to the editor's url.
        click(R.id.ivSave);
        File saved = new File(GirlPhotoEditorActivity.url);
        assertTrue(saved.getParentFile().equals(MyCreationActivity.getCreationDir(editor)));
        assertEquals(Globals.url, GirlPhotoEditorActivity.url);
        Bitmap file = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertNotNull(file);
        Bitmap rendered = GirlPhotoEditorActivity.finaleditedbitmap;
        // The file must be as wide as the picture container, and it must match finaleditedbitmap
        // on a sparse grid of points 37 apart in x and 41 apart in y; a 200 pixel width, for
        // example, is checked at x = 0, 37, 74, 111, 148 and 185.
        assertEquals(picture.getWidth(), file.getWidth());
        for (int x = 0; x < file.getWidth(); x += 37) {
            for (int y = 0; y < file.getHeight(); y += 41) {
                assertEquals(rendered.getPixel(x, y), file.getPixel(x, y));
            }
        }
        // A plain save must not leave the creation marked for upload; it must set RESULT_OK and
        // start ShareActivity next.
        assertNotEquals("upload", mApp.getCreationFor());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
