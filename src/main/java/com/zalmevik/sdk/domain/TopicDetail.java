/*
 * Plain mutable holder for one topic's display settings: six strings, a MediaInfo array and ten
 * int fields, each reached only through its own getter and setter pair. The class does no
 * validation or derivation, so values come back exactly as stored, and an unset field reads as
 * null or 0. No method reads any field but its own, so setters may be called in any order.
 */
package com.zalmevik.sdk.domain;

public class TopicDetail {

	private String background;
	private String figure;
	private String charactor;
	private String music;
	/**
	 * The array is stored and returned by reference, so a caller that edits the elements of the
	 * returned array changes this object's contents too; an unset array is null, not empty.
	 */
	private MediaInfo[] medias;
	private int orient;
	/**
	 * Accessor names keep the underscores of their fields, as in getIs_new and getS_x.
	 */
	private int is_new;
	private int vertical;
	private int horizontal;
	private int width;
	private int height;
	private String old_background;
	private String new_background;
	private int s_x;
	private int s_y;
	private int list_width;
	private int list_height;
	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public MediaInfo[] getMedias() {
		return medias;
	}

	public void setMedias(MediaInfo[] medias) {
		this.medias = medias;
	}

	public String getFigure() {
		return figure;
	}

	public void setFigure(String figure) {
		this.figure = figure;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getCharactor() {
		return charactor;
	}

	public void setCharactor(String charactor) {
		this.charactor = charactor;
	}

	public int getOrient() {
		return orient;
	}

	public void setOrient(int orient) {
		this.orient = orient;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHorizontal() {
		return horizontal;
	}

	public void setHorizontal(int horizontal) {
		this.horizontal = horizontal;
	}

	public int getVertical() {
		return vertical;
	}

	public void setVertical(int vertical) {
		this.vertical = vertical;
	}

	public String getOld_background() {
		return old_background;
	}

	public void setOld_background(String old_background) {
		this.old_background = old_background;
	}

	public String getNew_background() {
		return new_background;
	}

	public void setNew_background(String new_background) {
		this.new_background = new_background;
	}

	public int getList_width() {
		return list_width;
	}

	public void setList_width(int list_width) {
		this.list_width = list_width;
	}

	public int getList_height() {
		return list_height;
	}

	public void setList_height(int list_height) {
		this.list_height = list_height;
	}

	public int getS_x() {
		return s_x;
	}

	public void setS_x(int s_x) {
		this.s_x = s_x;
	}

	public int getS_y() {
		return s_y;
	}

	public void setS_y(int s_y) {
		this.s_y = s_y;
	}

}
