/*
 * Base RecyclerView adapter that adds up to two extra rows after the subclass's data: a holder for
 * a caller's last view and a built-in load-more footer. getItemCount, getItemViewType and
 * isLoadMoreFooter all work out positions from getDataCount and the two pieces of state.
 * Subclasses therefore supply only the data count, the data view types and the holders.
 * IGridLayoutManager reads isFullSpan to stretch rows across the grid.
 */
package com.lornera.xwwallpaper.view.pull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表通用适配器
 * <p>
 * Rows are the data rows (getDataCount), then the optional last view, then the load-more footer.
 * The last view and the footer are only set by PullRecycler; without it the adapter shows the data
 * rows only.
 */
public abstract class BaselistAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Both extra types are negative, which keeps them apart from the default data type 0.
     */
    private static final int VIEW_TYPE_LOAD_MORE_FOOTER = -2;//加载更多
    private static final int VIEW_TYPE_LAST_VIEW = -3;//最后一项
    private boolean isLoadMoreFooterShown;
    private View lastView;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            return new LoadMoreFooterViewHolder(createLoadMoreFooterView(parent.getContext()));
        }
        if (viewType == VIEW_TYPE_LAST_VIEW) {
            // The container starts empty; setUpLastView moves the caller's view into it at bind
            // time.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LastViewHolder(container);
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Footer holders fall through to bind, which does nothing. Data holders get their adapter
        // position, which equals the data index because data rows come first.
        if (holder instanceof LastViewHolder) {
            ((LastViewHolder) holder).setUpLastView(lastView);
        } else {
            holder.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 data rows with a last view and the footer shown give 12 rows. Data is at
        // 0–9, the last view at 10 and the footer at 11.
        return getDataCount() + (lastView != null ? 1 : 0) + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first. The last view then takes position getDataCount(), directly
        // after the data.
        if (isLoadMoreFooter(position)) {
            return VIEW_TYPE_LOAD_MORE_FOOTER;
        }
        if (lastView != null && position == getDataCount()) {
            return VIEW_TYPE_LAST_VIEW;
        }
        return getDataType(position);
    }

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);//创建数据项

    protected abstract int getDataCount();//数据数量

    /**
     * 是否分组头（网格布局中占满一行）
     */
    public boolean isSectionHeader(int position) {
        return false;
    }

    /**
     * 数据项类型，多布局时重写
     */
    protected int getDataType(int position) {
        return 0;
    }

    /**
     * Full-span rows for IGridLayoutManager: the footer and the section headers. isSectionHeader is
     * asked only for data positions.
     */
    boolean isFullSpan(int position) {
        if (isLoadMoreFooter(position)) {
            return true;
        }
        // The bound check stops the last view's position, equal to getDataCount(), from reaching
        // isSectionHeader.
        return position < getDataCount() && isSectionHeader(position);
    }

    boolean isLoadMoreFooter(int position) {
        // When the footer is shown it is always the final position; when it is hidden, no position
        // matches.
        return isLoadMoreFooterShown && position == getItemCount() - 1;
    }

    /**
     * 显示/隐藏加载更多 (PullRecycler)
     */
    void setLoadMoreFooterShown(boolean shown) {
        // A call with the current value is ignored, so an insert or remove is never announced
        // twice.
        if (isLoadMoreFooterShown == shown) {
            return;
        }
        isLoadMoreFooterShown = shown;
        if (shown) {
            // getItemCount already counts the new footer, so its index is the count minus one.
            // Example: with 10 data rows and no last view, the footer is inserted at 10.
            notifyItemInserted(getItemCount() - 1);
        } else {
            // With the flag cleared, getItemCount no longer counts the footer, so the count equals
            // the index the footer had.
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * 设置最后一项，null为不显示 (PullRecycler)
     */
    void setLastView(View lastView) {
        if (this.lastView == lastView) {
            return;
        }
        this.lastView = lastView;
        // Adding or removing the last view moves the footer's position, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    private static View createLoadMoreFooterView(Context context) {
        // 12 dp converted to pixels; at density 2.0 this is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText("正在加载...");
        footer.addView(textView);
        return footer;
    }

    private static class LoadMoreFooterViewHolder extends BaseViewHolder {

        LoadMoreFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {

        }

        @Override
        public void OnItemClick(View view, int position) {

        }
    }

    /**
     * Hosts the caller's last view in its own container. The view has a single parent, so it is
     * moved into whichever container is being bound.
     */
    private static class LastViewHolder extends BaseViewHolder {

        LastViewHolder(View itemView) {
            super(itemView);
        }

        void setUpLastView(View lastView) {
            ViewGroup container = (ViewGroup) itemView;
            // Rebinding the same container does nothing, so the view is not removed and added
            // again on each bind.
            if (lastView.getParent() == container) {
                return;
            }
            // A view can have only one parent, so it is first taken out of any earlier container.
            if (lastView.getParent() != null) {
                ((ViewGroup) lastView.getParent()).removeView(lastView);
            }
            container.removeAllViews();
            // A view without layout params gets full width and wrap height; existing params are
            // kept.
            if (lastView.getLayoutParams() == null) {
                container.addView(lastView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                container.addView(lastView);
            }
        }

        @Override
        public void bind(int position) {

        }

        @Override
        public void OnItemClick(View view, int position) {
            // The click on the last view itself is handled by PullRecycler.
        }
    }
}
