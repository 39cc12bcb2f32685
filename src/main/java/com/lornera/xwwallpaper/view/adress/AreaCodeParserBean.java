/*
 * Holds a three-level region tree: provinces hold cities and cities hold areas. Every level
 * carries a name and a code through AreaParserBean. The nested classes are inner, not static, so
 * each instance needs an enclosing instance and is created with the outer.new syntax.
 */
package com.lornera.xwwallpaper.view.adress;

import java.util.List;

/**
 *  城市列表
 */
public class AreaCodeParserBean {
    private List<ProvinceParserBean> provinces;

    public List<ProvinceParserBean> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<ProvinceParserBean> provinces) {
        this.provinces = provinces;
    }

    /**
     * Base class for every level. It is inner, so creating one needs an AreaCodeParserBean
     * instance.
     */
    public class AreaParserBean{
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }


    public class ProvinceParserBean extends AreaParserBean{
        private List<CityParserBean> cities;

        public List<CityParserBean> getCities() {
            return cities;
        }

        public void setCities(List<CityParserBean> cities) {
            this.cities = cities;
        }

        /**
         * Nested inside ProvinceParserBean, so creating one needs a ProvinceParserBean instance,
         * as ProvinceFragment does.
         */
        public class CityParserBean extends AreaParserBean{
            private List<AreaParserBean> areas;

            public List<AreaParserBean> getAreas() {
                return areas;
            }

            public void setAreas(List<AreaParserBean> areas) {
                this.areas = areas;
            }
        }
    }
}
