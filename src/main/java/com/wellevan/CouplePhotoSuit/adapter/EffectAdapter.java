/*
 * Shows one preview thumbnail per entry of effectLists in a RecyclerView. Each row draws the same
 * effectthumb drawable and then hands its ImageView to the Effects method that matches its index.
 * A tap reports the row index to the OnrvEffectItemClick callback. The row whose index equals the
 * static GirlPhotoEditorActivity.selectedEffect gets a light grey background. The string array
 * sets the row count and is otherwise only logged, so the index, not the string, picks the effect.
 */
package com.wellevan.CouplePhotoSuit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellevan.CouplePhotoSuit.Effects;
import com.wellevan.CouplePhotoSuit.R;
import com.wellevan.CouplePhotoSuit.activity.GirlPhotoEditorActivity;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder>
{
    /**
     * Its length is the item count, and its entries are only ever written to the log.
     */
    String[] effectLists;

    Context context;
    /**
     * Receives the tapped index; the adapter keeps no selection of its own and relies on the
     * activity's static field instead.
     */
    OnrvEffectItemClick objOnrvItemClick;



    public EffectAdapter(Context context, OnrvEffectItemClick sonrvItemClick, String[] effectLists)
    {
        this.context = context;
        this.objOnrvItemClick = sonrvItemClick;
        this.effectLists = effectLists;

    }


    @NonNull
    @Override
    public EffectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_items,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
    {
        // The same base drawable is set first on every bind, so each effect starts from the plain
        // thumbnail rather than from whatever a recycled holder showed before.
        holder.iv_effectitems.setImageResource(R.drawable.effectthumb);

        // Index 0 maps to applyEffectNone, and indices 1 to 22 map one to one onto applyEffect1
        // through applyEffect22. An index of 23 or more matches no branch and keeps only the plain
        // thumbnail; for example, a 25-entry array shows plain thumbnails at rows 23 and 24.
        if(position == 0)
        {
            Log.e("event",""+position);
            Effects.applyEffectNone(holder.iv_effectitems);
        }
        else if (position == 1)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect1(holder.iv_effectitems);

        }
        else if (position == 2)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect2(holder.iv_effectitems);

        }
        else if (position == 3)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect3(holder.iv_effectitems);

        }
        else if (position == 4)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect4(holder.iv_effectitems);

        }
        else if (position == 5)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect5(holder.iv_effectitems);

        }
        else if (position == 6)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect6(holder.iv_effectitems);

        }
        else if (position == 7)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect7(holder.iv_effectitems);

        }
        else if (position == 8)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect8(holder.iv_effectitems);

        }
        else if (position == 9)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect9(holder.iv_effectitems);

        }
        else if (position == 10)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect10(holder.iv_effectitems);

        }
        else if (position == 11)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect11(holder.iv_effectitems);

        }
        else if (position == 12)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect12(holder.iv_effectitems);

        }
        else if (position == 13)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect13(holder.iv_effectitems);

        }
        else if (position == 14)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect14(holder.iv_effectitems);

        }
        else if (position == 15)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect15(holder.iv_effectitems);

        }
        else if (position == 16)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect16(holder.iv_effectitems);

        }
        else if (position == 17)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect17(holder.iv_effectitems);

        }
        else if (position == 18)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect18(holder.iv_effectitems);

        }
        else if (position == 19)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect19(holder.iv_effectitems);

        }
        else if (position == 20)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect20(holder.iv_effectitems);

        }
        else if (position == 21)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect21(holder.iv_effectitems);

        }
        else if (position == 22)
        {
            Log.e("log",""+effectLists[position]);
            Effects.applyEffect22(holder.iv_effectitems);

        }



        // The listener captures the position given at bind time, so tapping the third row sends 2
        // to the callback.
        holder.iv_effectitems.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                objOnrvItemClick.OnEffectItemClick(position);
            }
        });


        // Every row is reset to fully transparent before the highlight test, because a recycled
        // holder may still carry the grey of a previously selected row.
        holder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        // Example: with selectedEffect at 5, only the row bound at index 5 turns #f5f5f5 and all
        // others stay transparent. The static value is read only when a row binds, so rows must be
        // rebound for a change to show.
        if(GirlPhotoEditorActivity.selectedEffect==position)
            holder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    @Override
    public int getItemCount()
    {
        return effectLists.length;
    }

    /**
     * Holds the single ImageView from effect_items, which both shows the preview and takes the
     * tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iv_effectitems;

        public ViewHolder(View itemView)
        {
            super(itemView);
            iv_effectitems = itemView.findViewById(R.id.iv_effectitem);

        }
    }

    /**
     * Implemented by the host to learn which effect index was tapped.
     */
    public interface OnrvEffectItemClick
    {
        void OnEffectItemClick(int position);
    }
}
