/*
 * Shows each horizon item's drawable as a tappable tile in a RecyclerView and reports taps to an
 * ItemChangeFrameClickListener. Which tile is highlighted is not stored here: binding compares
 * each position with the static SelectCasualSuite.selectedStarChange, so a changed selection only
 * shows once the affected rows are rebound.
 */
package com.wellevan.CouplePhotoSuit.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellevan.CouplePhotoSuit.Interface.ItemChangeFrameClickListener;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.activity.SelectCasualSuite;
import com.wellevan.CouplePhotoSuit.horizon;

import java.util.ArrayList;

public class wweStarAdapter extends RecyclerView.Adapter<wweStarAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference (the constructor assigns it directly), so items added
     * or removed in that list change what getItemCount reports.
     */
    private ArrayList<horizon> frames = new ArrayList<>();
    ItemChangeFrameClickListener itemChangeFrameClickListener;
    View view;
    ViewHolder viewHolder;

    public wweStarAdapter(ArrayList<horizon> arrayList, ItemChangeFrameClickListener onChangeFrameClickListener) {
        this.frames = arrayList;
        this.itemChangeFrameClickListener = onChangeFrameClickListener;
    }

    @Override
    public int getItemCount() {
        return this.frames.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so every bind first clears the background to transparent; otherwise a
        // reused row could keep the highlight from an earlier position.
        holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        holder.ivItemFrame.setImageResource(this.frames.get(position).getDrawableId());
        // Only the position equal to the shared selection index gets the light grey background;
        // any index outside the list highlights nothing.
        if (SelectCasualSuite.selectedStarChange == position) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        this.view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wwe_star, viewGroup, false);
        this.viewHolder = new ViewHolder(view);
        return this.viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItemFrame;
        LinearLayout ll_ItemFrame;

        public ViewHolder(View view) {
            super(view);
            this.ivItemFrame = view.findViewById(R.id.ivItemFrame);
            this.ll_ItemFrame = view.findViewById(R.id.ll_ItemFrame);
            this.ll_ItemFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or laid out, and that value is passed on to the listener
                    // unchanged.
                    wweStarAdapter.this.itemChangeFrameClickListener.changeFrame(wweStarAdapter.this.view, getAdapterPosition(), false);
                }
            });
        }
    }
}
