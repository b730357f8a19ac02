package com.pelvonor.chat.modules.dynamic.adapter.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A "who can see" choice of a new dynamic, with the groups it names. */
public class DynamicVisibleParentItem implements Serializable {
    private final String name;
    private final List<Object> childItems = new ArrayList<>();

    public DynamicVisibleParentItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** DynamicVisibleChildItem groups and DynamicVisibleAllFriendItem user picks. */
    public List<Object> getChildItems() {
        return childItems;
    }
}
