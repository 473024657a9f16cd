/*
 * Supplies an AdapterView with background thumbnails from a list of BackgroundModel entries. The
 * entry whose index matches selectedposition is outlined with border_1 and every other entry with
 * border_2. The host moves the highlight through selectedPosition and then has to refresh the list
 * itself, because this class never notifies observers. Rows are recycled, with a ViewHolder kept
 * in each view's tag so the child lookups happen only once per row.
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

public class BackgroundAdapter extends BaseAdapter {
    ArrayList<BackgroundModel> arrayList = new ArrayList<BackgroundModel>();
    private static LayoutInflater inflater = null;
    private Activity activity;
    /**
     * selectedposition starts at 0 by Java default, so the first thumbnail is outlined until
     * selectedPosition is called.
     */
    int selectedposition, width;

    public BackgroundAdapter(Activity activity, ArrayList<BackgroundModel> feeds) {
        this.activity = activity;
        arrayList = feeds;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.arrayList.size();
    }

    /**
     * Returns the index itself rather than the BackgroundModel, so a caller that needs the model
     * must read it from its own list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        width = activity.getResources().getDisplayMetrics().widthPixels;
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_overlay, parent, false);
            holder = new ViewHolder();
            holder.overlayImg = view.findViewById(R.id.overlay_img);
            holder.llMain = view.findViewById(R.id.ll_main);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.overlayImg.setImageResource(arrayList.get(position).getThum());
        // Both branches set a border, so a recycled row that once showed the selected outline gets
        // border_2 again.
        if (selectedposition == position) {
            holder.llMain.setBackgroundResource(R.drawable.border_1);
        } else {
            holder.llMain.setBackgroundResource(R.drawable.border_2);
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
