/*
 * Describes one tile inside a MasterViewNew group: a position index, a width and a FacetNew array.
 * All are set and read through plain accessors.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class TilesNew implements Serializable {
    /**
     * 位置
     */
    private int index;


    private FacetNew[] facets;

    private int width;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this tile; null until set.
     */
    public FacetNew[] getFacets() {
        return facets;
    }

    public void setFacets(FacetNew[] facets) {
        this.facets = facets;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
