/*
 * Each notice gives the sender and the xml body, one method per kind.
 */
package com.beltenor.base.android.listener;

/**
 * Told of the media recommendations, keys and commands that arrive.
 */
public interface IgrsVideoListener {

	void igrs_Video_Recommend_Notify(String from, String xml);

	void igrs_Key_Notify(String from, String xml);

	void igrs_Command_Notify(String from, String xml);
}
