/*
 * Shows a list of strings as tappable cells, each rendered through GifEditText.setSpanText. Every
 * cell is a GifEditText built in code, with no layout resource. The bound string is stored as the
 * view's tag, so the ItemOnclick receiver can tell which entry was tapped from the view alone.
 */
package com.beltevik.customerservice.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.beltevik.customerservice.control.GifEditText;
import com.zl.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class GifGridViewAdapter extends RecyclerView.Adapter<GifGridViewAdapter.GifViewholder> {
    public ArrayList<String> datas;

    public GifGridViewAdapter(ArrayList<String> datas) {
        this.datas = datas;
    }

    private ItemOnclick itemOnclick;

    public void setItemOnclick(ItemOnclick itemOnclick) {
        this.itemOnclick = itemOnclick;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(GifViewholder viewholder, int postion) {
        // The tag is set here because the click callback gets only the view and reads the string
        // back from it.
        viewholder.gifEditText.setTag(datas.get(postion));
        viewholder.gifEditText.setSpanText(datas.get(postion));


    }


    @Override
    public GifViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        AutoUtils.getPercentHeightSize(60);
        GifEditText gifEditText = new GifEditText(parent.getContext());
        // Turning off touch-mode focus lets a tap act as a plain click instead of first focusing
        // the field for editing.
        gifEditText.setFocusableInTouchMode(false);
        gifEditText.setGravity(Gravity.CENTER);
        gifEditText.setBackgroundColor(Color.TRANSPARENT);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gifEditText.setLayoutParams(layoutParams);
        return new GifViewholder(gifEditText);
    }

    class GifViewholder extends RecyclerView.ViewHolder {
        GifEditText gifEditText;

        public GifViewholder(GifEditText itemView) {
            super(itemView);
            gifEditText = itemView;
            gifEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, and taps do nothing until setItemOnclick has been
                    // called.
                    if (itemOnclick != null) {
                        itemOnclick.OnClick(v);
                    }
                }
            });
        }
    }

    public interface ItemOnclick {
        void OnClick(View view);
    }
}
