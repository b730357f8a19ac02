package com.pelvonor.chat.modules.dynamic.adapter.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Single users picked under a visibility choice: their names for the label, their ids for the server. */
public class DynamicVisibleAllFriendItem implements Serializable {
    private final List<String[]> selectUsers = new ArrayList<>();

    /** Adds a user as {uid, nickname}. */
    public void addUser(String uid, String nickname) {
        selectUsers.add(new String[]{uid, nickname});
    }

    public List<String[]> getSelectUsers() {
        return selectUsers;
    }

    public String getDisplayName() {
        StringBuilder names = new StringBuilder();
        for (String[] user : selectUsers) {
            names.append(names.length() > 0 ? "," : "").append(user[1]);
        }
        return names.toString();
    }

    public String getDisplayIds() {
        StringBuilder ids = new StringBuilder();
        for (String[] user : selectUsers) {
            ids.append(ids.length() > 0 ? "," : "").append(user[0]);
        }
        return ids.toString();
    }
}
