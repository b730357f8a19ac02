package com.pelvonor.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge offer: id (handed to the pay helpers), agree ("1" = agreement pre-ticked), the coin
 * packages and the VIP months (vip.get(0)).
 */
public class PayConfig {
    public String id = "";
    public String agree = "0";
    public List<PayItem> list = new ArrayList<>();
    public List<String> vip = new ArrayList<>();

    public static class PayItem {
        public String coin = "0";
        public String intro;
        public int rmb;
    }
}
