package com.pelvonor.chat.refactor.model;

import java.util.List;

/** A province (or a city of one) from the area list, with its cities. */
public class AreaBean {
    private String name;
    private List<AreaBean> cityList;

    public String getName() {
        return name;
    }

    public List<AreaBean> getCityList() {
        return cityList;
    }
}
