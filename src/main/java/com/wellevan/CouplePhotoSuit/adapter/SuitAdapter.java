/*
 * Feeds an AdapterView with thumbnails from a list of BackgroundModel entries and outlines the
 * entry at selectedposition with border_1. getView inflates a new row on every call and ignores
 * the view it is offered, so the ViewHolder stored in the tag is never read back. The host sets
 * the highlight with selectedPosition and has to refresh the list for it to appear.
 */
package com.wellevan.CouplePhotoSuit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.SubFile.BackgroundModel;

import java.util.ArrayList;

public class SuitAdapter extends BaseAdapter {
    ArrayList<BackgroundModel> arrayList = new ArrayList<BackgroundModel>();
    private static LayoutInflater inflater = null;
    private Activity activity;
    /**
     * selectedposition defaults to 0, so the first entry is outlined until selectedPosition is
     * called.
     */
    int selectedposition, width;

    public SuitAdapter(Activity activity, ArrayList<BackgroundModel> feeds) {
        this.activity = activity;
        arrayList = feeds;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.arrayList.size();
    }

    /**
     * Returns the index, not the BackgroundModel.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        width = activity.getResources().getDisplayMetrics().widthPixels;

        view = LayoutInflater.from(activity).inflate(R.layout.item_overlay, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.overlayImg = view.findViewById(R.id.overlay_img);
        holder.llMain = view.findViewById(R.id.ll_main);

        view.setTag(holder);

        holder.overlayImg.setImageResource(arrayList.get(position).getThum());
        // No else branch is needed, because each row is freshly inflated and unselected rows keep
        // the background declared in item_overlay.
        if (selectedposition == position) {
            holder.llMain.setBackgroundResource(R.drawable.border_1);
        }
        System.gc();
        return view;
    }

    public int selectedPosition(int pos) {
        selectedposition = pos;
        return pos;
    }

    static class ViewHolder {
        LinearLayout llMain;
        ImageView overlayImg;
    }

}
