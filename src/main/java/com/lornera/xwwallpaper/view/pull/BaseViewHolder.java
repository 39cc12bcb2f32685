package com.lornera.xwwallpaper.view.pull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表通用ViewHolder
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Row clicks and long clicks go to OnItemClick / onLongClick. Views inside the row set their
        // own listeners in bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION while an adapter change is still pending: the click is dropped.
                if (position != RecyclerView.NO_POSITION) {
                    OnItemClick(v, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    BaseViewHolder.this.onLongClick(v, position);
                }
                return true;
            }
        });
    }

    public abstract void bind(int position);//绑定数据

    public abstract void OnItemClick(View view, int position);//点击

    /**
     * 长按，默认不处理
     */
    protected void onLongClick(View itemView, int position) {

    }
}
