/*
 * A named tag whose equality and hash come from the name alone.
 */
package com.pelvonor.chat.model;

import java.io.Serializable;

/** A profile tag. */
public class Tag implements Serializable {
    public String name;

    public Tag(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null name into "null" instead of throwing.
        return o instanceof Tag && String.valueOf(name).equals(String.valueOf(((Tag) o).name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }
}
