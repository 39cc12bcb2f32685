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
 *  市级列表
 */
public class CityFragment extends Fragment {

    private SelectCityListener listener;
    private RecyclerView recyclerView;
    private CityAdapter cityAdapter;
    private List<AreaCodeParserBean.ProvinceParserBean.CityParserBean> mData;
    private int currentPosition = -1;//当前选中的市
    /**
     * Static handoff between getInstance and initData, as in ProvinceFragment: only the latest
     * getInstance data is kept, and it is taken once.
     */
    private static List<AreaCodeParserBean.ProvinceParserBean.CityParserBean> temData;

    /**
     * @param type 1 表示列表是市辖区/县下的区县（没有下一级），0 表示普通的市
     */
    public static CityFragment getInstance(int type, List<AreaCodeParserBean.ProvinceParserBean.CityParserBean> cities) {
        CityFragment cityFragment = new CityFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        cityFragment.setArguments(args);
        temData = cities;
        return cityFragment;
    }

    public void setSelectCityListener(SelectCityListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 与省份列表共用同一个布局
        View view = inflater.inflate(R.layout.fragment_province, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.provinceRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initData();
        return view;
    }

    private void initData() {
        mData = temData;
        temData = null;
        if (mData != null) {
            cityAdapter = new CityAdapter();
            recyclerView.setAdapter(cityAdapter);
        }
    }

    class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final String name = mData.get(position).getName();
            holder.textView.setText(name);
            holder.textView.setSelected(currentPosition == position);

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // 区县提升上来的市或没有区县的市，没有下一级，type 返回 1
                        List<AreaCodeParserBean.AreaParserBean> areas = mData.get(position).getAreas();
                        boolean promoted = getArguments() != null && getArguments().getInt("type") == 1;
                        int type = (promoted || areas == null || areas.isEmpty()) ? 1 : 0;
                        listener.SelectCity(name, position, type, areas);
                    }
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
                textView = (TextView) itemView.findViewById(R.id.textView);
            }
        }
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 市级列表回调
     */
    public interface SelectCityListener {
        /**
         * 选中市回调
         * @param cityName 选中市名称
         * @param type 0 有下级区县，1 没有
         * @param areas 该市下的区县
         */
        void SelectCity(String cityName, int currentPosition, int type, List<AreaCodeParserBean.AreaParserBean> areas);
    }
}
