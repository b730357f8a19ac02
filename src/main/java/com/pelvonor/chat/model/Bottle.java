/*
 * Holds the parsed bottle/index answer. Its fields sit under data, so callers go through getData,
 * and data is null until it is set.
 */
package com.pelvonor.chat.model;

/**
 * The drift bottle screen's state (bottle/index): throws and pick-ups left today and the day and
 * night images, as paths on the asset host.
 */
public class Bottle {
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Public fields named after the answer's keys, with getters over them; the ints default to 0
     * and the image paths to null.
     */
    public static class Data {
        public int send;
        public int fishing;
        public String white_webp;
        public String night_webp;
        public String fishing_white_webp;
        public String fishing_night_webp;
        public String white_send_webp;
        public String night_send_webp;

        public int getSend() {
            return send;
        }

        public int getFishing() {
            return fishing;
        }

        public String getWhite_webp() {
            return white_webp;
        }

        public String getNight_webp() {
            return night_webp;
        }

        public String getFishing_white_webp() {
            return fishing_white_webp;
        }

        public String getFishing_night_webp() {
            return fishing_night_webp;
        }

        public String getWhite_send_webp() {
            return white_send_webp;
        }

        public String getNight_send_webp() {
            return night_send_webp;
        }
    }
}
