package com.pelvonor.chat.modules.dynamic.adapter.item;

import java.io.Serializable;

/** A group of users (e.g. fans) under a visibility choice; typeValue is its server name. */
public class DynamicVisibleChildItem implements Serializable {
    private final String name;
    private final String typeValue;
    private boolean check;

    public DynamicVisibleChildItem(String name, String typeValue) {
        this.name = name;
        this.typeValue = typeValue;
    }

    public String getName() {
        return name;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
