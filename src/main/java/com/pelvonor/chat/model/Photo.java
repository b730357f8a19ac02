package com.pelvonor.chat.model;

import java.io.Serializable;

/** A stored image: a photo of a post or of the profile's photo wall. */
public class Photo implements Serializable {
    public String filename;
    public String type;

    public Photo() {
    }

    public Photo(String filename) {
        this.filename = filename;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && String.valueOf(filename).equals(String.valueOf(((Photo) o).filename))
                && String.valueOf(type).equals(String.valueOf(((Photo) o).type));
    }

    @Override
    public int hashCode() {
        return String.valueOf(filename).hashCode();
    }
}
