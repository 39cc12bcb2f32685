/*
 * Reuses AreaFragment's list for cities. The type goes into the fragment arguments and the city
 * list goes into the shared pendingData. A tap reads that city's areas and reports them together
 * with a type: 1 when the fragment was created with type 1 or the city has no areas, otherwise 0.
 */
package com.lornera.xwwallpaper.view.adress;

import android.os.Bundle;

import java.util.List;

/**
 *  市级列表：与区县列表相同，只是点击时回调该市的区县
 */
public class CityFragment extends AreaFragment {

    private SelectCityListener listener;

    /**
     * @param type 1 表示列表是市辖区/县下的区县（没有下一级），0 表示普通的市
     */
    public static CityFragment getInstance(int type, List<AreaCodeParserBean.ProvinceParserBean.CityParserBean> cities) {
        CityFragment cityFragment = new CityFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        cityFragment.setArguments(args);
        pendingData = cities;
        return cityFragment;
    }

    public void setSelectCityListener(SelectCityListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSelect(String name, int position) {
        if (listener != null) {
            // 区县提升上来的市或没有区县的市，没有下一级，type 返回 1
            List<AreaCodeParserBean.AreaParserBean> areas =
                    ((AreaCodeParserBean.ProvinceParserBean.CityParserBean) mData.get(position)).getAreas();
            boolean promoted = getArguments() != null && getArguments().getInt("type") == 1;
            // Example: getInstance(0, …) with a city whose getAreas() is empty or null gives 1.
            // The same call with a city holding three areas gives 0. Any city under getInstance(1,
            // …) gives 1.
            int type = (promoted || areas == null || areas.isEmpty()) ? 1 : 0;
            listener.selectCity(name, position, type, areas);
        }
    }

    public void setCurrentPosition(int position) {
        setCurrPosition(position);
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
        void selectCity(String cityName, int currentPosition, int type, List<AreaCodeParserBean.AreaParserBean> areas);
    }
}
