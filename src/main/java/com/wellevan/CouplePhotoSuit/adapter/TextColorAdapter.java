/*
 * Shows one colour swatch per colour string in a RecyclerView. A tap reports the swatch's index to
 * an OnrvtextcolorItemClick callback, and the caller looks the colour up in its own array.
 */
package com.wellevan.CouplePhotoSuit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellevan.CouplePhotoSuit.R;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ViewHolder>
{
    /**
     * Each string must be a form that Color.parseColor accepts, such as "#RRGGBB", "#AARRGGBB" or
     * a supported colour name; anything else throws IllegalArgumentException during binding.
     */
    String[] colorLists;

    Context context;
    OnrvtextcolorItemClick objOnrvItemClick;



    public TextColorAdapter(Context context, OnrvtextcolorItemClick sonrvItemClick, String[] colorLists)
    {
        this.context = context;
        this.objOnrvItemClick = sonrvItemClick;
        this.colorLists = colorLists;

    }


    @NonNull
    @Override
    public TextColorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.textcolors_items,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
    {
        // Example: "#FF0000" gives an opaque red swatch, while "#80FF0000" gives a roughly
        // half-transparent one, because the leading byte is alpha.
        holder.iv_textcoloritem.setBackgroundColor(Color.parseColor(colorLists[position]));

        holder.iv_textcoloritem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The index is captured at bind time, so tapping the first swatch sends 0.
                objOnrvItemClick.OnTextColorItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return colorLists.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_textcoloritem;

        public ViewHolder(View itemView)
        {
            super(itemView);
            iv_textcoloritem = itemView.findViewById(R.id.iv_textcolortitem);

        }
    }

    public interface OnrvtextcolorItemClick
    {
        void OnTextColorItemClick(int position);
    }
}
