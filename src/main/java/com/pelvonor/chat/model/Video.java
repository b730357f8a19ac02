package com.pelvonor.chat.model;

import java.io.Serializable;

/** A video and its cover, as stored names; handed to the player screen. */
public class Video implements Serializable {
    private String cover_filename;
    private String filename;

    public String getCover_filename() {
        return cover_filename;
    }

    public void setCover_filename(String cover_filename) {
        this.cover_filename = cover_filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
