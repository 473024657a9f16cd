/*
 * Lists frame drawables, given as resource ids, in a RecyclerView and forwards taps to an
 * ItemChangeFrameClickListener. The row whose index equals the static
 * GirlPhotoEditorActivity.selectedFrameChange is shaded light grey, and all others are
 * transparent. The click listener is attached once per holder when the holder is created, so it
 * looks up the position at tap time instead of using the bind position.
 */
package com.wellevan.CouplePhotoSuit.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellevan.CouplePhotoSuit.Interface.ItemChangeFrameClickListener;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.activity.GirlPhotoEditorActivity;

public class FrameChangeAdapter extends RecyclerView.Adapter<FrameChangeAdapter.ViewHolder>
{
    int frames[];

    /**
     * Overwritten by each onCreateViewHolder call, so it refers to the row most recently inflated
     * rather than to any particular row.
     */
    View view;
    ViewHolder viewHolder;
    ItemChangeFrameClickListener itemChangeFrameClickListener;

    public FrameChangeAdapter(int[] frames , ItemChangeFrameClickListener itemChangeFrameClickListener)
    {
        this.frames = frames;
        this.itemChangeFrameClickListener = itemChangeFrameClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame,parent,false);
        viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position)
    {
        // Reset to transparent first, so a recycled holder does not keep an earlier highlight.
        viewHolder.itemView.setBackgroundColor(Color.parseColor("#00000000"));

        viewHolder.ivItemFrame.setImageResource(frames[position]);

        // Example: with selectedFrameChange at 2, only the row bound at index 2 is shaded. The
        // static field is read only during binding.
        if(GirlPhotoEditorActivity.selectedFrameChange==position)
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView ivItemFrame;
        LinearLayout ll_ItemFrame;

        public ViewHolder(View itemView)
        {
            super(itemView);

            ivItemFrame=itemView.findViewById(R.id.ivItemFrame);
            ll_ItemFrame=itemView.findViewById(R.id.ll_ItemFrame);

            ll_ItemFrame.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // getAdapterPosition gives the holder's index at tap time, which can differ
                    // from its bind index after data changes, and it is -1 when the holder no
                    // longer maps to data. The first argument is the adapter's view field, meaning
                    // the last inflated row, which is not necessarily the tapped one.
                    itemChangeFrameClickListener.changeFrame(FrameChangeAdapter.this.view,getAdapterPosition(),false);
                }
            });

        }
    }

}
