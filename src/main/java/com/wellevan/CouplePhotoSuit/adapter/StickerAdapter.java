/*
 * Shows sticker thumbnails in a RecyclerView from a list of drawable resource ids and, on tap,
 * hands the tapped sticker's id to an OnrvStickerItemClick callback. Each bind sets the image and
 * replaces the click listener, so a recycled holder always reports the sticker it currently shows.
 */
package com.wellevan.CouplePhotoSuit.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellevan.CouplePhotoSuit.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder>
{
    /**
     * Each element is a drawable resource id, and the list size is the item count.
     */
    ArrayList<Integer> bgLists ;

    Context context;

    OnrvStickerItemClick objOnrvItemClick;



    public StickerAdapter(Context context, OnrvStickerItemClick sonrvItemClick, ArrayList<Integer> bgLists)
    {
        this.context = context;
        this.objOnrvItemClick = sonrvItemClick;
        this.bgLists = bgLists;

    }


    @NonNull
    @Override
    public StickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
    {
        // The Integer is unboxed here, so a null element throws NullPointerException during
        // binding.
        holder.iv_bgitems.setImageResource(bgLists.get(position));

        holder.iv_bgitems.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The value passed is the drawable id stored at this position, not the index, even
                // though the interface parameter is called position.
                objOnrvItemClick.OnStickerItemClick(bgLists.get(position));
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return bgLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_bgitems;

        public ViewHolder(View itemView)
        {
            super(itemView);
            iv_bgitems = itemView.findViewById(R.id.iv_bgitem);

        }
    }

    /**
     * Implemented by the host, which is called once for each tap on an item image.
     */
    public interface OnrvStickerItemClick
    {
        void OnStickerItemClick(int position);
    }
}
