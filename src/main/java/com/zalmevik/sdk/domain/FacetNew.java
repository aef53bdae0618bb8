/*
 * Serializable data model for a facet entry: title, secondary title, grade, type code, id, fee,
 * filters, background images, category ids and an untyped related-app start value, all only stored
 * and returned.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

public class FacetNew implements Serializable {
	/**
	 * A fixed serialVersionUID keeps already serialized instances readable after compatible
	 * changes to the class. Changing it makes those instances fail to deserialize.
	 */
	private static final long	serialVersionUID	= 1L;
    private String title;
    /**
     * Java serialization also writes each non-null field value, so fee, filters, images and
     * category ids must hold serializable objects at runtime, or writing fails.
     */
    private Fee fee;
    private String secondary_title;
    private FilterCell[] filters;
    private Pics[] backgroundImages;
    private String grade;
    private int typeCode;
	private Category_ids[] category_ids;

	private String id;
    /**
     * Typed as Object, so any value can be stored here. Callers must cast on read, and
     * serialization needs the stored value to be serializable too.
     */
    private Object relatedAppStartInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public Category_ids[] getCategory_ids() {
        return category_ids;
    }

    public void setCategory_ids(Category_ids[] category_ids) {
		this.category_ids = category_ids;
	}

    public Pics[] getBackgroundImages() {
        return backgroundImages;
    }

    public void setBackgroundImages(Pics[] backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    public FilterCell[] getFilters() {
        return filters;
    }

    public void setFilters(FilterCell[] filters) {
        this.filters = filters;
    }

    public String getSecondary_title() {
        return secondary_title;
    }

    public void setSecondary_title(String secondary_title) {
        this.secondary_title = secondary_title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Fee getFee() {
        return fee;
    }

    public void setFee(Fee fee) {
        this.fee = fee;
    }

    public Object getRelatedAppStartInfo() {
        return relatedAppStartInfo;
    }

    public void setRelatedAppStartInfo(Object relatedAppStartInfo) {
        this.relatedAppStartInfo = relatedAppStartInfo;
    }
}
