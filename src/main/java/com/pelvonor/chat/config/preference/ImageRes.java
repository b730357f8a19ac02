package com.pelvonor.chat.config.preference;

import com.pelvonor.chat.R;

/**
 * Badge images for wealth, VIP and fan club levels.
 */
public class ImageRes {

    /**
     * Wealth level badges, five levels per colour tier.
     */
    public static final int[] imageWealthRes = {
            R.drawable.img_wealth_level_1, R.drawable.img_wealth_level_1, R.drawable.img_wealth_level_1,
            R.drawable.img_wealth_level_1, R.drawable.img_wealth_level_1,
            R.drawable.img_wealth_level_2, R.drawable.img_wealth_level_2, R.drawable.img_wealth_level_2,
            R.drawable.img_wealth_level_2, R.drawable.img_wealth_level_2,
            R.drawable.img_wealth_level_3, R.drawable.img_wealth_level_3, R.drawable.img_wealth_level_3,
            R.drawable.img_wealth_level_3, R.drawable.img_wealth_level_3,
            R.drawable.img_wealth_level_4, R.drawable.img_wealth_level_4, R.drawable.img_wealth_level_4,
            R.drawable.img_wealth_level_4, R.drawable.img_wealth_level_4,
    };

    /**
     * Fan club level badge: levels 1-3, 4-6 and 7 up each share a colour. 0 for no level.
     */
    public static int getFransGroupLevel(Integer level) {
        if (level == null || level < 1) {
            return 0;
        }
        if (level <= 3) {
            return R.drawable.img_fans_group_level_1;
        }
        return level <= 6 ? R.drawable.img_fans_group_level_2 : R.drawable.img_fans_group_level_3;
    }

    /**
     * VIP badge for the levels "1", "2", "3" and "99"; 0 (no image) for any other value.
     */
    public static int getVipLevel(String level) {
        if ("1".equals(level)) {
            return R.drawable.img_vip_level_1;
        } else if ("2".equals(level)) {
            return R.drawable.img_vip_level_2;
        } else if ("3".equals(level)) {
            return R.drawable.img_vip_level_3;
        } else if ("99".equals(level)) {
            return R.drawable.img_vip_level_99;
        }
        return 0;
    }
}
