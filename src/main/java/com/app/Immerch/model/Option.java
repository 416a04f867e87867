package com.app.Immerch.model;

/**
 * One entry of the send options panel: an id, a string resource for its name and a drawable
 * resource for its icon.
 */
public class Option {

    private int id;

    private int name;

    private int res_id;

    public Option(int id, int name, int res_id) {
        this.id = id;
        this.name = name;
        this.res_id = res_id;
    }

    public int getId() {
        return id;
    }

    /**
     * String resource id of the label.
     */
    public int getName() {
        return name;
    }

    /**
     * Drawable resource id of the icon.
     */
    public int getRes_id() {
        return res_id;
    }
}
