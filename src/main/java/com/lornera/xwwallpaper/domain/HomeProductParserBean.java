/*
 * Card data for one category on the home screen: an int id, the name held in description, the
 * texture and a relative cover path.
 */
package com.lornera.xwwallpaper.domain;

/**
 * @filename: HomeProductParserBean
 * @description: 首页我的版本（品类）解析类。
 */

public class HomeProductParserBean {

    /**
     * categoryId : 1
     * description : 版本名称
     * texture : 无纺布
     * coverUrl : upload/category/1.jpg
     */

    private int categoryId;
    /*版本id*/
    private String description;
    /*版本名称*/
    private String texture;
    /*材质*/
    private String coverUrl;
    /*封面相对路径*/

    public int getCategoryId() {
        // categoryId is an int here, while CategoryListParserBean keeps it as a String.
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        // The name to show is in description, because this class has no categoryName field.
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
