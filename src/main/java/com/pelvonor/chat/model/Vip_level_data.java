package com.pelvonor.chat.model;

/** The VIP plans by level (vip99 is the phone-credit plan) with the user's state in each. */
public class Vip_level_data {
    public VipData vip1;
    public VipData vip2;
    public VipData vip3;
    public VipData vip99;

    public static class VipData {
        public String price = "0";
        public String vip_rule_text;
        public String intro_text;
        public String end_at_text = "";
        public String is_stealth = "0";
        public String can_charge = "0";
        public String is_renew = "0";
        public String can_get = "0";
        public String phone_text;
    }
}
