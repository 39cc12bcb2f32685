/*
 * Shows a list of area names in a RecyclerView, marks one row as selected and reports taps to a
 * listener. The list arrives through the static pendingData, which getInstance sets and initData
 * takes during onCreateView. getInstance must therefore run before the view is created, and a
 * second call replaces data that has not been taken yet. A tap goes through onSelect, which
 * subclasses override. A tap does not mark the row by itself: setCurrPosition marks a row and
 * rebinds the whole list.
 */
package com.lornera.xwwallpaper.view.adress;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;

import java.util.List;

/**
 *  区县列表
 */
public class AreaFragment extends Fragment {

    private SelectAreaListener listener;
    private RecyclerView recyclerView;
    private AreaAdapter areaAdapter;
    protected List<? extends AreaCodeParserBean.AreaParserBean> mData;
    /**
     * -1 matches no position, so no row is marked until setCurrPosition is called.
     */
    private int currentPosition = -1;//当前选中的区县
    /**
     * Static handoff between getInstance and initData, as in ProvinceFragment (CityFragment's
     * getInstance uses it too): only the latest getInstance data is kept, and it is taken once.
     */
    static List<? extends AreaCodeParserBean.AreaParserBean> pendingData;

    public static AreaFragment getInstance(List<AreaCodeParserBean.AreaParserBean> areas) {
        AreaFragment areaFragment = new AreaFragment();
        pendingData = areas;
        return areaFragment;
    }

    public void setSelectAreaListener(SelectAreaListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 与省份列表共用同一个布局
        View view = inflater.inflate(R.layout.fragment_province, container, false);
        recyclerView = view.findViewById(R.id.provinceRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initData();
        return view;
    }

    private void initData() {
        mData = pendingData;
        pendingData = null;
        // With no pending data, no adapter is attached and the list stays blank. An empty list
        // attaches an adapter that reports 0 rows.
        if (mData != null) {
            areaAdapter = new AreaAdapter();
            recyclerView.setAdapter(areaAdapter);
        }
    }

    class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The click listener is replaced on every bind, so it reports the name and position of
            // this bind.
            final String name = mData.get(position).getName();
            holder.textView.setText(name);
            // setSelected is set on every bind, so a reused row loses the mark when it is not the
            // current position.
            holder.textView.setSelected(currentPosition == position);

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelect(name, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
            }
        }
    }

    /**
     * 点击一项
     */
    protected void onSelect(String name, int position) {
        // With no listener set, the tap is dropped.
        if (listener != null) {
            listener.selectArea(name, position);
        }
    }

    public void setCurrPosition(int position) {
        currentPosition = position;
        if (areaAdapter != null) {
            // Rebinding every row updates both the old and the new selected row. Before the view
            // exists, areaAdapter is null and only the index is stored; the first bind then uses
            // it.
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 区县列表回调
     */
    public interface SelectAreaListener {
        /**
         * 选中区县回调
         * @param name 选中区县名称
         */
        void selectArea(String name, int currentPosition);
    }
}
