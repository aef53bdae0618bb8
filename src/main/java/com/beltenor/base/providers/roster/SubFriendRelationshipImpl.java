/*
 * Turns a friend request presence into a system notification that shows a custom title layout,
 * plays the default sound and is dismissed when tapped. Tapping it opens ValidateFriendActivity
 * with the sender's full ID, the packet ID and a description. The two callbacks that take only a
 * Presence do nothing.
 */
package com.beltenor.base.providers.roster;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.beltenor.base.R;
import com.beltenor.base.acitvities.ValidateFriendActivity;
import com.beltenor.base.android.util.IgrsUtil;

import java.util.Random;

import org.jivesoftware.smack.packet.Presence;

public class SubFriendRelationshipImpl implements SubFriendRelationship {

	/**
	 * 通知添加好友请求给用户
	 */
	@Override
	public void notifyAddSubscribeMsg(Context context, Presence p) {
		NotificationManager mgr;
		mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Resources res = context.getResources();
		Notification notification = new Notification(
				R.drawable.stat_notify_chat,
				res.getString(R.string.sb_txt_title),
				System.currentTimeMillis());
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.title);
		contentView.setImageViewResource(R.id.igrsLogo,
				R.drawable.stat_notify_chat);
		contentView.setTextViewText(R.id.userinfo,
				res.getString(R.string.notifyAddFriends));
		notification.contentView = contentView;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.stat_notify_chat;
		Intent it = new Intent(context, ValidateFriendActivity.class);
		// The desc extra joins the user ID taken from the sender's full ID with the
		// notifyISAddFriends string, while fromID keeps the full ID.
		it.putExtra("desc", IgrsUtil.getUserIdByFullID(p.getFrom())
				+ res.getString(R.string.notifyISAddFriends));
		it.putExtra("fromID", p.getFrom());
		it.putExtra("packetID", p.getPacketID());
		// A random request code makes each PendingIntent distinct, so with flags 0 a new request
		// is unlikely to reuse an earlier pending intent and its old extras.
		PendingIntent pit = PendingIntent.getActivity(context,
				new Random().nextInt(), it, 0);
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.contentIntent = pit;
		// Any exception here is only printed, and the notification is still posted below.
		try {
			notification.setLatestEventInfo(context,
					res.getString(R.string.notifyAddFriends),
					IgrsUtil.getUserIdByFullID(p.getFrom())
							+ res.getString(R.string.notifyISAddFriends), pit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A random notification id keeps each request's notification separate instead of replacing
		// the previous one, barring a rare id collision.
		mgr.notify(new Random().nextInt(), notification);
	}

	@Override
	public void notifyAddSubscribeMsg(Presence p) {
	}

	@Override
	public void notifyUnsubscribeMsg(Presence p) {
	}

}
