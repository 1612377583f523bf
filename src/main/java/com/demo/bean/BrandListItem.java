/*
 * Groups a brand type and a maintaining unit with two item lists. Every field starts null and is
 * set only through its setter. The getters return the stored list objects themselves, so edits to
 * a returned list change this bean's contents.
 */
package com.demo.bean;

import com.demo.tool.TypeTools;

import java.util.ArrayList;

// 品牌清单
public class BrandListItem {

    private TypeTools.BrandType type; // 品牌类型
    private UserUnitItem userUnit; // 品牌维护单位

    private ArrayList<MainCigItem> mainCigs;// 品牌维护--主销卷烟清单
    private ArrayList<DStatMainCigItem> dStatMainCigs;// 重点卷烟-同步-主销

    public TypeTools.BrandType getType() {
        return type;
    }

    public ArrayList<DStatMainCigItem> getdStatMainCigs() {
        return dStatMainCigs;
    }

    public UserUnitItem getUserUnit() {
        return userUnit;
    }

    public ArrayList<MainCigItem> getMainCigs() {
        return mainCigs;
    }

    public void setType(TypeTools.BrandType type) {
        this.type = type;
    }

    public void setdStatMainCigs(ArrayList<DStatMainCigItem> dStatMainCigs) {
        this.dStatMainCigs = dStatMainCigs;
    }

    public void setUserUnit(UserUnitItem userUnit) {
        this.userUnit = userUnit;
    }

    public void setMainCigs(ArrayList<MainCigItem> mainCigs) {
        this.mainCigs = mainCigs;
    }

}
