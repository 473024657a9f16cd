/*
 * Previews font files from the app's assets in a RecyclerView. Each row's TextView gets the
 * typeface loaded from its path, and a tap reports the row index to an OnrvtextfontItemClick
 * callback. Only the typeface changes; the text shown comes from the textfont_items layout.
 */
package com.wellevan.CouplePhotoSuit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellevan.CouplePhotoSuit.R;

public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.ViewHolder>
{
    /**
     * Paths are relative to the assets folder, and the array length sets the item count.
     */
    String[] fontlists;

    Context context;
    OnrvtextfontItemClick objOnrvItemClick;



    public TextFontAdapter(Context context, OnrvtextfontItemClick sonrvItemClick, String[] fontlists)
    {
        this.context = context;
        this.objOnrvItemClick = sonrvItemClick;
        this.fontlists = fontlists;

    }


    @NonNull
    @Override
    public TextFontAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.textfont_items,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
    {
        // A new Typeface is read from assets on every bind, including when a row scrolls back into
        // view, since nothing here caches it. A path that is not present in assets makes
        // createFromAsset throw.
        Typeface typeface=Typeface.createFromAsset(context.getAssets(),fontlists[position]);

        holder.tv_textfontitems.setTypeface(typeface);

        holder.tv_textfontitems.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Sends the index captured at bind time, which the caller maps back to its own
                // font list.
                objOnrvItemClick.OnTextFontItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return fontlists.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_textfontitems;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_textfontitems = itemView.findViewById(R.id.tv_textfontitem);

        }
    }

    public interface OnrvtextfontItemClick
    {
        void OnTextFontItemClick(int position);
    }
}
