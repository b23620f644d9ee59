package com.weltetia.common.listui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weltetia.common.R;
import com.weltetia.common.listui.AListItem;
import com.weltetia.common.listui.ViewHolder;
import com.weltetia.common.listui.WrapBundle;

/**
 * Stand-in for the SDK's "last read here, tap to refresh" row. A tap calls the bundle's ItemHook.
 */
public class LastReadHereItem extends AListItem<String, ViewHolder> {
    private int background;
    private WrapBundle bundle;

    public void setBackground(int color) {
        background = color;
    }

    public void injectData(WrapBundle bundle) {
        this.bundle = bundle;
    }

    public void setData(String text) {
        data = text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_last_read_here;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Context context) {
        TextView text = (TextView) holder.itemView;
        text.setText(data);
        text.setBackgroundColor(background);
        text.setOnClickListener(v -> {
            if (bundle != null && bundle.getItemHook() != null) {
                bundle.getItemHook().itemHook();
            }
        });
    }
}
