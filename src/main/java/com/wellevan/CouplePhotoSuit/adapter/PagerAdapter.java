/*
 * Hands the posts pager a new fragment for each page it asks for. The page count is set by the
 * caller, not by the number of fragment kinds.
 */
package com.wellevan.CouplePhotoSuit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wellevan.CouplePhotoSuit.fragment.AllPostFragment;
import com.wellevan.CouplePhotoSuit.fragment.MyPostFragment;

/**
 * The posts pager: page 0 is everyone's posts, page 1 the user's own.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    private final int numOfTabs;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives MyPostFragment, so a count above 2 repeats that page.
        return position == 0 ? new AllPostFragment() : new MyPostFragment();
    }

    @Override
    public int getCount() {
        // Comes straight from the constructor argument.
        return numOfTabs;
    }
}
