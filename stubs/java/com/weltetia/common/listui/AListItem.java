package com.weltetia.common.listui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the SDK's list row: the adapter inflates getLayoutId(), makes the holder through
 * onCreateViewHolder, sets position and binds through onBindViewHolder.
 */
public abstract class AListItem<T, VH extends RecyclerView.ViewHolder> {
    public T data;
    public int position;

    public AListItem<T, VH> create(T data) {
        this.data = data;
        return this;
    }

    public T getData() {
        return data;
    }

    public abstract int getLayoutId();

    public abstract RecyclerView.ViewHolder onCreateViewHolder(View view);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Context context);
}
