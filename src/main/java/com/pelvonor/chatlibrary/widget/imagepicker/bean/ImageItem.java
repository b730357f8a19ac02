package com.pelvonor.chatlibrary.widget.imagepicker.bean;

import java.io.Serializable;

/** A picked image or video: its local file path, file name and the time it was picked. */
public class ImageItem implements Serializable {
    public String path;
    public String name;
    public long time;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
