/*
 * Lists provinces in a RecyclerView from a list of maps. The data is handed from getInstance to
 * onCreateView through a static field that is read once and then cleared. A tap on a province
 * tells the listener the name, position, a flag and a city list. Under 市辖区 or 县 entries, the areas
 * stand in for cities and the flag is 1. setCurrentPosition marks one row as selected.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  左边适配器布局
 */
public class ProvinceFragment extends Fragment {

    private SelectProvinceListener listener;
    private RecyclerView recyclerView;
    private ProvinceAdapter provinceAdapter;
    private List<HashMap<String, Object>> mData;
    /**
     * -1 means no row is selected. bind compares each row's position against this value.
     */
    private int currentPosition = -1;//当前选中的省份
    /**
     * A static handoff between getInstance and initData. A second getInstance before the first
     * fragment builds its view replaces the data the first one would have taken.
     */
    private static List<HashMap<String, Object>> pendingData;

    public static ProvinceFragment getInstance(List<HashMap<String, Object>> data) {
        ProvinceFragment provinceFragment = new ProvinceFragment();
        pendingData = data;
        return provinceFragment;
    }
    public void setSelectProvinceListener(SelectProvinceListener listener){
        this.listener =listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_province,container,false);
        recyclerView = view.findViewById(R.id.provinceRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initData();
        return view;
    }

    private void initData(){
        mData = pendingData;
        // Consumed once, so a later onCreateView on this fragment finds null and sets no adapter.
        pendingData = null;
        // With null data no adapter is set, and setCurrentPosition may only be called once the
        // adapter exists.
        if (mData!=null) {
            provinceAdapter = new ProvinceAdapter();
            recyclerView.setAdapter(provinceAdapter);
        }
    }

    class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Every map must hold a non-null "pName" value. Its toString() becomes the row label
            // and the name sent to the listener.
            final String name = mData.get(position).get("pName").toString();
            holder.textView.setText(name);


            if (currentPosition == position){
                holder.textView.setSelected(true);
            }else{
                holder.textView.setSelected(false);
            }

            // The handler captures the bind-time position and name and reads mData at that index
            // when tapped.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A map without a "cities" key is reported as a province with no cities.
                    if (mData.get(position).containsKey("cities")){//将cities存入list<cities>中
                        List<AreaCodeParserBean.ProvinceParserBean.CityParserBean> cities = (List<AreaCodeParserBean.ProvinceParserBean.CityParserBean>) mData.get(position).get("cities");
                        List<AreaCodeParserBean.ProvinceParserBean.CityParserBean> areasAsCities = new ArrayList<>();//用于存放cities下的areas到cities
                        if(cities!=null && cities.size()>0)
                        {
                            for (int i = 0;i<cities.size();i++)
                            {
                                // Only cities named 市辖区 or 县 add their areas, and other city names
                                // add nothing here. For example, 市辖区 with areas X and Y plus 县
                                // with area Z gives [X, Y, Z] and flag 1. If an ordinary city sits
                                // next to them, it is left out of that list.
                                if ("市辖区".equals(cities.get(i).getName())||"县".equals(cities.get(i).getName()))//市辖区或县时，将其下的区县作为市级列表
                                {
                                    for (int j = 0;j<cities.get(i).getAreas().size();j++)//遍历该省下的该市下的areas数组
                                    {
                                        // Fresh outer and province beans exist only to satisfy the
                                        // inner-class rule for building a CityParserBean. Each
                                        // carries just the area's code and name.
                                        AreaCodeParserBean areaCodeParserBean = new AreaCodeParserBean();
                                        AreaCodeParserBean.ProvinceParserBean provinceBean = areaCodeParserBean.new ProvinceParserBean();
                                        AreaCodeParserBean.ProvinceParserBean.CityParserBean city = provinceBean.new CityParserBean();
                                        String code = cities.get(i).getAreas().get(j).getCode();
                                        String name = cities.get(i).getAreas().get(j).getName();
                                        city.setCode(code);//将代码存入city
                                        city.setName(name);//将名字存入city
                                        areasAsCities.add(city);//将该city添加进areasAsCities，用于替换该city
                                    }
                                }
                            }
                        }
                        if (listener!=null) {//在上一个页面的adapter可以选择省份市或者区
                            // areasAsCities is never null here, so the size alone decides between
                            // flag 1 with the promoted areas and flag 0 with the original cities
                            // list.
                            if (areasAsCities!=null && areasAsCities.size()>0){
                                listener.selectProvince(name, position, 1, areasAsCities);
                            }else {
                                listener.selectProvince(name, position, 0, cities);
                            }

                        }
                    }else {
                        if (listener!=null) {//在上一个页面的adapter可以选择省份
                            // Provinces without cities still notify the listener, with flag 0 and
                            // an empty list.
                            listener.selectProvince(name, position, 0, new ArrayList<AreaCodeParserBean.ProvinceParserBean.CityParserBean>());
                        }

                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 while mData is null.
            return mData ==null ?0: mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            TextView textView;
            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
            }
        }
    }



    /**
     * Redraws every row so only the given position shows as selected. It needs provinceAdapter,
     * which exists only after onCreateView ran with non-null data.
     */
    public void setCurrentPosition(int position){
        currentPosition = position;
        provinceAdapter.notifyDataSetChanged();
    }

    /**
     * 左边适配器回调
     */
    public interface SelectProvinceListener{
        /**
         * 选中省份回调
         * @param name 选中省份名称
         * @param hasCity 是否有下级市
         */
        void selectProvince(String name, int position, int hasCity, List<AreaCodeParserBean.ProvinceParserBean.CityParserBean> cities);
    }
}
