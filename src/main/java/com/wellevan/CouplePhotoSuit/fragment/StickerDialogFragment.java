/*
 * Shows a grid of sticker drawables in a dialog pinned to the bottom of the screen, and hands the
 * tapped sticker's position to the host activity before closing. onCreateDialog inflates the
 * layout, finds the tab strip and pager, wires them in setupViewPager, sizes the window, then
 * gives each tab an icon from tabIcons. The pager has a single page, built by SimplePagerAdapter,
 * whose StickerAdapter uses this fragment as its click listener. Clicks go through
 * OnStickerItemClick, and the back key goes through KeyDismissListener; both paths dismiss the
 * dialog.
 */
package com.wellevan.CouplePhotoSuit.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.activity.GirlPhotoEditorActivity;
import com.wellevan.CouplePhotoSuit.adapter.StickerAdapter;

import java.util.ArrayList;

public class StickerDialogFragment extends DialogFragment implements com.wellevan.CouplePhotoSuit.adapter.StickerAdapter.OnrvStickerItemClick{
    BottomSheetBehavior mBottomSheetBehavior;
    ViewPager bottomSheetViewPager;
    TabLayout bottomSheetTabLayout;
    /**
     * One icon per tab, indexed by tab position in onCreateDialog, so its length must be at least
     * the adapter's page count (1 here); its length also sets the pager's offscreen page limit.
     */
    private int[] tabIcons = {
            R.drawable.trans
    };

    public StickerDialogFragment() {
    }

    /**
     * Must run after both views are found and before the tab icon loop in onCreateDialog, because
     * setupWithViewPager is what creates the tabs that loop decorates.
     */
    private void setupViewPager() {
        this.bottomSheetViewPager.setOffscreenPageLimit(this.tabIcons.length);
        this.bottomSheetTabLayout.addOnTabSelectedListener(new TabSelectListener(this));
        this.bottomSheetViewPager.addOnPageChangeListener(new PageSyncListener(this));
        this.bottomSheetViewPager.setAdapter(new SimplePagerAdapter(this, getContext()));
        // Builds one tab per adapter page; since getPageTitle returns null the tabs have no text
        // and rely on the custom icon views set later.
        this.bottomSheetTabLayout.setupWithViewPager(this.bottomSheetViewPager);
    }

    /**
     * The position is an index into the StickerAdapter's list (stickerIds), which the activity
     * resolves itself; the cast fails with ClassCastException if the host is any other activity,
     * and dismiss follows so each opening yields at most one pick.
     */
    @Override
    public void OnStickerItemClick(int position) {
        ((GirlPhotoEditorActivity) getActivity()).onStickerItemClick(position);
        dismiss();
    }

    /**
     * Creates pager pages on demand, each a three-column RecyclerView grid inflated from
     * fragment_nested_scroll.
     */
    class SimplePagerAdapter extends PagerAdapter {
        RecyclerView stickerRecyclerView;
        StickerAdapter stickerAdapter;
        /**
         * The list handed to StickerAdapter, so an index here is the position reported back on
         * click.
         */
        ArrayList<Integer> stickerIds = new ArrayList<>();
        ArrayList<Integer> secondStickerIds = new ArrayList<>();
        ArrayList<Integer> thirdStickerIds = new ArrayList<>();
        /**
         * Passed to StickerAdapter as its click listener, which routes taps back to
         * OnStickerItemClick.
         */
        final StickerDialogFragment fragment;
        private final Context context;

        public SimplePagerAdapter( StickerDialogFragment fragment, Context context) {
            this.fragment = fragment;
            this.context = context;
        }

        @Override
        public void destroyItem( ViewGroup container,  int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Clears first so that re-instantiating the page doesn't append a second copy, then adds
         * 69 ids in a fixed order; st42 is not in the list, so from index 41 on the index is two
         * less than the drawable's number (index 41 is st43, index 68 is st70).
         */
        public void getSticker1() {
            this.stickerIds.clear();
            this.stickerIds.add(R.drawable.st1);
            this.stickerIds.add(R.drawable.st2);
            this.stickerIds.add(R.drawable.st3);
            this.stickerIds.add(R.drawable.st4);
            this.stickerIds.add(R.drawable.st5);
            this.stickerIds.add(R.drawable.st6);
            this.stickerIds.add(R.drawable.st7);
            this.stickerIds.add(R.drawable.st8);
            this.stickerIds.add(R.drawable.st9);
            this.stickerIds.add(R.drawable.st10);
            this.stickerIds.add(R.drawable.st11);
            this.stickerIds.add(R.drawable.st12);
            this.stickerIds.add(R.drawable.st13);
            this.stickerIds.add(R.drawable.st14);
            this.stickerIds.add(R.drawable.st15);
            this.stickerIds.add(R.drawable.st16);
            this.stickerIds.add(R.drawable.st17);
            this.stickerIds.add(R.drawable.st18);
            this.stickerIds.add(R.drawable.st19);
            this.stickerIds.add(R.drawable.st20);
            this.stickerIds.add(R.drawable.st21);
            this.stickerIds.add(R.drawable.st22);
            this.stickerIds.add(R.drawable.st23);
            this.stickerIds.add(R.drawable.st24);
            this.stickerIds.add(R.drawable.st25);
            this.stickerIds.add(R.drawable.st26);
            this.stickerIds.add(R.drawable.st27);
            this.stickerIds.add(R.drawable.st28);
            this.stickerIds.add(R.drawable.st29);
            this.stickerIds.add(R.drawable.st30);
            this.stickerIds.add(R.drawable.st31);
            this.stickerIds.add(R.drawable.st32);
            this.stickerIds.add(R.drawable.st33);
            this.stickerIds.add(R.drawable.st34);
            this.stickerIds.add(R.drawable.st35);
            this.stickerIds.add(R.drawable.st36);
            this.stickerIds.add(R.drawable.st37);
            this.stickerIds.add(R.drawable.st38);
            this.stickerIds.add(R.drawable.st39);
            this.stickerIds.add(R.drawable.st40);
            this.stickerIds.add(R.drawable.st41);
            this.stickerIds.add(R.drawable.st43);
            this.stickerIds.add(R.drawable.st44);
            this.stickerIds.add(R.drawable.st45);
            this.stickerIds.add(R.drawable.st46);
            this.stickerIds.add(R.drawable.st47);
            this.stickerIds.add(R.drawable.st48);
            this.stickerIds.add(R.drawable.st49);
            this.stickerIds.add(R.drawable.st50);
            this.stickerIds.add(R.drawable.st51);
            this.stickerIds.add(R.drawable.st52);
            this.stickerIds.add(R.drawable.st53);
            this.stickerIds.add(R.drawable.st54);
            this.stickerIds.add(R.drawable.st55);
            this.stickerIds.add(R.drawable.st56);
            this.stickerIds.add(R.drawable.st57);
            this.stickerIds.add(R.drawable.st58);
            this.stickerIds.add(R.drawable.st59);
            this.stickerIds.add(R.drawable.st60);
            this.stickerIds.add(R.drawable.st61);
            this.stickerIds.add(R.drawable.st62);
            this.stickerIds.add(R.drawable.st63);
            this.stickerIds.add(R.drawable.st64);
            this.stickerIds.add(R.drawable.st65);
            this.stickerIds.add(R.drawable.st66);
            this.stickerIds.add(R.drawable.st67);
            this.stickerIds.add(R.drawable.st68);
            this.stickerIds.add(R.drawable.st69);
            this.stickerIds.add(R.drawable.st70);
        }

        private void getSticker4() {
            this.secondStickerIds.clear();
        }

        private void getSticker5() {
            this.thirdStickerIds.clear();
        }

        @Override
        public Object instantiateItem( ViewGroup container,  int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_nested_scroll, container, false);
            this.stickerRecyclerView = view.findViewById(R.id.rv_stickerlist);
            this.stickerRecyclerView.setHasFixedSize(true);
            // Three columns: the 69 stickers fill 23 rows.
            this.stickerRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
            if (position == 0) {
                this.stickerIds.clear();
                getSticker1();
                this.stickerAdapter = new StickerAdapter(this.context, this.fragment, this.stickerIds);
            }
            this.stickerRecyclerView.setAdapter(this.stickerAdapter);
            // The page must be added to the container here and returned as its key;
            // isViewFromObject relies on that returned object being this same view.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // One page, which also means setupWithViewPager makes exactly one tab, matching the
            // single entry in tabIcons.
            return 1;
        }

        @Override
        public boolean isViewFromObject( View view,  Object object) {
            // An identity check suffices because instantiateItem returns the page view itself as
            // the key.
            return object == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Passes the pager's selected position back to the same pager through the fragment's field.
     */
    class PageSyncListener implements ViewPager.OnPageChangeListener {
        final StickerDialogFragment fragment;

        PageSyncListener(StickerDialogFragment f) {
            this.fragment = f;
        }

        @Override
        public void onPageSelected(int position) {
            this.fragment.bottomSheetViewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    /**
     * Moves the pager to the page at the tapped tab's position.
     */
    class TabSelectListener implements TabLayout.OnTabSelectedListener {
        final StickerDialogFragment fragment;

        TabSelectListener(StickerDialogFragment f) {
            this.fragment = f;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            this.fragment.bottomSheetViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Lets the back key close the dialog through the fragment's dismiss.
     */
    class KeyDismissListener implements DialogInterface.OnKeyListener {
        final StickerDialogFragment fragment;

        KeyDismissListener(StickerDialogFragment f) {
            this.fragment = f;
        }

        @Override
        public boolean onKey( DialogInterface dialog,  int keyCode,  KeyEvent event) {
            // Keys other than back return false so the dialog handles them as usual.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            this.fragment.dismiss();
            // Returning true consumes the back key so the dialog doesn't handle it again.
            return true;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_bottom_sheet, null);
        Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        this.bottomSheetTabLayout = view.findViewById(R.id.bottom_sheet_tabs);
        this.bottomSheetViewPager = view.findViewById(R.id.bottom_sheet_viewpager);
        setupViewPager();
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics with the display size; only heightPixels is used, for the half-height
        // window.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Full width at half the screen height. For example, a 1920 px tall display gives a 960 px
        // tall dialog.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels / 2);
        // Pins the window to the bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Runs after setupViewPager has created the tabs; tab i takes tabIcons[i], so adding a
        // page without adding an icon would throw ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < this.bottomSheetTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = this.bottomSheetTabLayout.getTabAt(i);
            if (tab != null) {
                // Inflated with no parent, so the root of my_custom_tab must itself be an
                // ImageView for this cast to hold.
                ImageView icon = (ImageView) LayoutInflater.from(this.bottomSheetTabLayout.getContext()).inflate(R.layout.my_custom_tab, null);
                icon.setImageResource(this.tabIcons[i]);
                tab.setCustomView(icon);
            }
        }
        dialog.setOnKeyListener(new KeyDismissListener(this));
        dialog.show();
        return dialog;
    }
}
