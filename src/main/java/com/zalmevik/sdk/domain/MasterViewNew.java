/*
 * Describes one group of tiles: a position index, a flag choosing flowing or fixed layout, a list
 * of TilesNew, a title and secondary title, a navigation id, a height and a from_re value. All are
 * plain fields with getters and setters. Instances sit in the masterViews array of
 * InitializationNew.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so the tiles list and each TilesNew in it must also be serializable when written;
 * no serialVersionUID is declared.
 */
public class MasterViewNew implements Serializable {
    /**
     * 位置
     */
    private int index;
    /**
     * 是否流水布局
     * 1表示流水，0表示固定
     */
    private int sequence_enabled;

    private ArrayList<TilesNew> tiles;

    private String title;
    private int navigationId;

    private int height;
    /**
     * 组的副标题
     */
    private String secondary_title;

    private int from_re;
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the stored list itself, so adding or removing tiles through it changes this group;
     * null until set.
     */
    public ArrayList<TilesNew> getTiles() {
        return tiles;
    }

    public void setTiles(ArrayList<TilesNew> tiles) {
        this.tiles = tiles;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(int navigationId) {
        this.navigationId = navigationId;
    }


    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSequence_enabled() {
        return sequence_enabled;
    }

    public void setSequence_enabled(int sequence_enabled) {
        this.sequence_enabled = sequence_enabled;
    }

    public String getSecondary_title() {
        return secondary_title;
    }

    public void setSecondary_title(String secondary_title) {
        this.secondary_title = secondary_title;
    }

    public int getFrom_re() {
        return from_re;
    }

    public void setFrom_re(int from_re) {
        this.from_re = from_re;
    }
}
