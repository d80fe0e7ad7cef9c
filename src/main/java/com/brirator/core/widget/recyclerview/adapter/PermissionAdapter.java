/*
 * Feeds a list of string maps into a RecyclerView, one permission row per map: onCreateViewHolder
 * builds each row through PermissionViewHolder.createViewHolder using the stored context, and
 * onBindViewHolder copies the map's "icon", "name" and "des" values into that holder.
 */
package com.brirator.core.widget.recyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirator.core.widget.recyclerview.viewholder.PermissionViewHolder;

import java.util.List;
import java.util.Map;

public class PermissionAdapter extends RecyclerView.Adapter {

    public Context mContext;
    public List<Map<String,String>> mDatas;

    public PermissionAdapter(Context context, List<Map<String, String>> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder here only returns PermissionViewHolder
        // instances; a key missing from the map gives null for that field.
        PermissionViewHolder viewHolder = (PermissionViewHolder) holder;
        Map<String,String> data = mDatas.get(position);

        viewHolder.setIcon(data.get("icon"));
        viewHolder.setName(data.get("name"));
        viewHolder.setDes(data.get("des"));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent and viewType are ignored, so every row is the same kind of view built from
        // mContext.
        return PermissionViewHolder.createViewHolder(mContext);
    }
}
