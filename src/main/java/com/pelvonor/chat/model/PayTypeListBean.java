package com.pelvonor.chat.model;

/** A pay method: code (provider), client (how it is paid) and selected (1 = the chosen row). */
public class PayTypeListBean {
    public String code = "";
    public String client = "";
    public int selected;

    public int isSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
