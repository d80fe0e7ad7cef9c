/*
 * Wraps a PermissionItemView so the adapter can fill a row: createViewHolder builds a fresh item
 * view and its holder together, and the three setters forward text or a drawable resource name to
 * that view, each returning the holder so calls can be chained.
 */
package com.brirator.core.widget.recyclerview.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.widget.recyclerview.viewitem.PermissionItemView;

public class PermissionViewHolder extends RecyclerView.ViewHolder{

    public PermissionItemView mConvertView;

    public PermissionViewHolder(View view) {
        super(view);
        // The cast means only a PermissionItemView may be passed; any other View throws
        // ClassCastException here.
        mConvertView = (PermissionItemView) view;
    }

    public static PermissionViewHolder createViewHolder(Context context){
        PermissionItemView itemView = new PermissionItemView(context);
        PermissionViewHolder holder = new PermissionViewHolder(itemView);
        return holder;
    }


    public PermissionViewHolder setDes(String s) {
        mConvertView.setDesText(s);
        return this;
    }

    public PermissionViewHolder setIcon(String drawableName) {
        // Callers pass a drawable resource name, not an image; ResourceUtil resolves it before it
        // reaches the view.
        Drawable drawable = ResourceUtil.findDrawableByName(drawableName);
        mConvertView.setPermissionIcon(drawable);
        return this;
    }

    public PermissionViewHolder setName(String s) {
        mConvertView.setNameText(s);
        return this;
    }
}
