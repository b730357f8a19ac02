package com.pelvonor.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the server's user/info answers it (only the keys asked for in "infos" are filled).
 * Parsed by Gson and fastjson: public fields under the answer's keys; getters for Java callers.
 */
public class User {
    public int uid;
    public String nickname = "";
    public String avatar = "";
    public String sign = "";
    public int gender;
    public int age;
    public int wealth_level;
    public String coins = "0";
    public String is_stealth = "";
    public String in_room = "";
    public String in_room_text = "";
    public String room_cover = "";
    public String room_enter_cover = "";
    public List<String> last_pay_list = new ArrayList<>();
    public Vip_data vip_data;
    public Vip_level_data vip_level_data;
    public PayConfig pay_config;
    public List<PayTypeListBean> pay_type_list = new ArrayList<>();

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSign() {
        return sign;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public Vip_data getVip_data() {
        return vip_data;
    }

    public String getIn_room() {
        return in_room;
    }

    public String getIn_room_text() {
        return in_room_text;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public String getRoom_enter_cover() {
        return room_enter_cover;
    }
}
