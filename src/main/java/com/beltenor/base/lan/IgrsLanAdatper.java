/*
 * Gives no-op defaults for the optional IgrsLan methods: listener registration, keep-alive and
 * every recommendation call. Each int method returns 0 without sending anything. Subclasses still
 * have to implement the rest of IgrsLan.
 */
package com.beltenor.base.lan;

import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.lan.listener.IgrsLanRecommendListener;
import com.beltenor.base.lan.listener.IgrsLanTvCommandListener;

import java.util.Map;

import org.jivesoftware.smack.LLPresenceListener;
import org.jivesoftware.smack.LLServiceStateListener;

public abstract class IgrsLanAdatper implements IgrsLan {

	/**
	 * Ignores the listener, so no service state events are delivered unless a subclass overrides
	 * this.
	 */
	@Override
	public void addLLServiceStateListener(
			LLServiceStateListener llServiceStateListener) {

	}

	@Override
	public int recommendShareFile(String account, ResourceInfo resourceInfo) {
		return 0;
	}

	@Override
	public void addRecommendListener(IgrsLanRecommendListener recommendListener) {

	}

	@Override
	public void addTvCommandListener(IgrsLanTvCommandListener listener) {

	}

	@Override
	public void addPresenceListener(LLPresenceListener presenceListener) {

	}

	/**
	 * Sends nothing unless a subclass overrides it.
	 */
	@Override
	public void sendKeepLivePacket(Map<String, String> params) {

	}

	@Override
	public int recommendQiYiVideo(String account, String albumId, String tvId,
			String title) {
		return 0;
	}

	@Override
	public int recommendShareFileWithMap(String account,
			Map<String, String> params) {
		return 0;
	}

	@Override
	public int recommendQiYiVideo(String account, String albumId, String tvId,
			String title, String videoUrl) {
		return 0;
	}

}
