/*
 * Turns incoming media and TV-command packets into playback on the device. Media requests are
 * routed by a numeric file type to a newly built player. That player is set as the strategy of one
 * shared PlayAdapterContext, which is then asked to play LAN or network media. Commands go to a
 * new PalyCmd. initialize has to run before the respond methods, since it sets the context the
 * players and PalyCmd receive and the preferences the p2p path reads.
 */
package com.beltenor.base.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.beltenor.base.ProviderRemoteService;
import com.beltenor.base.android.util.IgrsType.FileType;
import com.beltenor.base.common.BaseModule;
import com.beltenor.base.jingle.JingleP2pProxyManager;
import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;
import com.beltenor.base.pakects.extensions.TvCommandPacketExtension;
import com.beltenor.base.pakects.iqs.ResourceMutltiMediaIQ;
import com.beltenor.base.pakects.iqs.TvCommandIQ;
import com.beltenor.base.services.tv.PlayAdapterContext;
import com.beltenor.base.services.tv.format.PalyCmd;
import com.beltenor.base.services.tv.player.BestVPlayer;
import com.beltenor.base.services.tv.player.EPGPlayer;
import com.beltenor.base.services.tv.player.FilePlayer;
import com.beltenor.base.services.tv.player.ImagesPlayer;
import com.beltenor.base.services.tv.player.LeshiPadPlayer;
import com.beltenor.base.services.tv.player.MusicPlayer;
import com.beltenor.base.services.tv.player.PPTVPlayer;
import com.beltenor.base.services.tv.player.QiyiPlayer;
import com.beltenor.base.services.tv.player.VideoPlayer;
import com.beltenor.p2pproxy.Defaultp2pConnection;
import com.beltenor.p2pproxy.JP2PConnection;

import org.jivesoftware.smack.packet.IQ;

public class RespondBusinessManager extends BaseModule {
	private ProviderRemoteService context;
	/**
	 * Shared across calls; each request replaces its play strategy just before playing.
	 */
	private PlayAdapterContext playAdapterContext;
	private SharedPreferences mPreferences;
	/**
	 * Fetches the proxy manager singleton once; the bucket name goes to BaseModule.
	 */
	public RespondBusinessManager(String mBucketname) {
		super(mBucketname);
		jingleP2pProxyManager = JingleP2pProxyManager.getInstance();
		playAdapterContext = new PlayAdapterContext();
	}
	
	private JingleP2pProxyManager jingleP2pProxyManager;
	@Override
	public void destroy() {
		super.destroy();
	}
	
	@Override
	public void initialize(ProviderRemoteService context) {
		super.initialize(context);
		this.context = context;
		// Settings read later by the p2p path of respondPacketMultiMedia.
		mPreferences = context.getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
	}
	
	@Override
	public void start() throws IllegalStateException {
		super.start();
	}


	/**
	 * Plays a ResourceMutltiMediaIQ; anything else, including null, is ignored. A cid other than
	 * "p2p" plays at once. Otherwise playback waits for a p2p proxy connection, which turns the
	 * gid into a relay URL.
	 */
	public void respondPacketMultiMedia(IQ packet) {
		if (packet == null || !(packet instanceof ResourceMutltiMediaIQ)) {
			return;
		}
		final ResourceMutltiMediaIQ ext = (ResourceMutltiMediaIQ) packet;
		if (!"p2p".equals(ext.getCid())) {
			invokeMultiPlayer(ext);
			return;
		}
		// The connection's user and the string stored under pref_igrs_password (empty if unset)
		// are passed on to start the stun proxy.
		String xmppIp = context.getXmppWriteWorker().getXMPPConnection().getUser();
		String xmppPort = mPreferences.getString(
				"pref_igrs_password", "");
		jingleP2pProxyManager.startStunerProxy(xmppIp, xmppPort);
		Defaultp2pConnection defaultp2pConnection = new Defaultp2pConnection() {
			@Override
			public void onConnect(JP2PConnection connection) {
				String gid = ext.getGid()== null ? "" : ext.getGid().trim();
				String path = null;
				if (connection.getParams() != null)
					path = (String) connection.getParams().get("path");
				if(path == null && gid !=null && gid.length()>24){
					String httpStart = "http://";
					int start = gid.indexOf(httpStart);
					gid = gid.substring(start + httpStart.length());
					int startPath = gid.indexOf("/");
					path = gid.substring(startPath + 1);
				}
				// Without a path no relay URL can be built, so nothing plays.
				if (path == null || path == null)
					return;
				if (path.startsWith("/") == false) {
					path = "/" + path;
				}
				String url = "http://" + connection.relayIp() + ":" + connection.relayPort() + path;
				ext.setGid(url);
				invokeMultiPlayer(ext);
			}

			@Override
			public void onDisconnect(JP2PConnection connection, int code) {
				Log.d("RespondBusinessManager", "JINGLE CONNECT FAILED");
			}

		};

		// The callback is registered under the sender and the original gid as an incoming
		// transfer; onConnect replaces that gid only once the connection is made.
		JingleP2pProxyManager.TransferType transferType = JingleP2pProxyManager.TransferType.IN_COMMING;
		String from = ext.getFrom();
		jingleP2pProxyManager.registerP2pProxy(from, ext.getGid(), transferType, defaultp2pConnection);
	}

	/**
	 * Plays LAN media chosen by the extension's type string, which is parsed as an integer, so a
	 * non-numeric value throws NumberFormatException. Each known type gets a new player of its
	 * own, installed as the strategy before palyLanMedia; an unknown or null type plays nothing.
	 */
	public void respondPacketLanMultiMedia(ResourceMultiMediaPacketExtension ext) {
		if (ext == null) {
			return;
		}
		FileType fileType = FileType
				.getFileTypeByValue(Integer.parseInt(ext
						.getFValuesType()));
		if (fileType != null && fileType == FileType.music) {
			MusicPlayer musicPlayer = new MusicPlayer(context);
			playAdapterContext.choicePlayStrategy(musicPlayer);
			playAdapterContext.palyLanMedia(ext);
		} else if (fileType != null  && fileType == FileType.pic) {
			ImagesPlayer imagesPlayer = new ImagesPlayer(context);
			playAdapterContext.choicePlayStrategy(imagesPlayer);
			playAdapterContext.palyLanMedia(ext);
		} else if (fileType != null  && fileType == FileType.video) {
			VideoPlayer videoPlayer = new VideoPlayer(context);
			playAdapterContext.choicePlayStrategy(videoPlayer);
			playAdapterContext.palyLanMedia(ext);
		} else if (fileType != null  && fileType == FileType.qiyiReference) {
			QiyiPlayer qiyiPlayer = new QiyiPlayer(context);
			playAdapterContext.choicePlayStrategy(qiyiPlayer);
			playAdapterContext.palyLanMedia(ext);
		} else if (fileType != null  && fileType == FileType.leShi) {
			LeshiPadPlayer leshiPadPlayer = new LeshiPadPlayer(context);
			playAdapterContext.choicePlayStrategy(leshiPadPlayer);
			playAdapterContext.palyLanMedia(ext);
		} else if (fileType != null  && fileType == FileType.bestV) {
			BestVPlayer bestvPlayer = new BestVPlayer(context);
			playAdapterContext.choicePlayStrategy(bestvPlayer);
			playAdapterContext.palyLanMedia(ext);
		} else if (fileType != null  && fileType == FileType.downResource) {
			FilePlayer filePlayer = new FilePlayer(context);
			playAdapterContext.choicePlayStrategy(filePlayer);
			playAdapterContext.palyLanMedia(ext);
		} else if (fileType != null  && fileType == FileType.pptv) {
			PPTVPlayer pptvPlayer = new PPTVPlayer(context);
			playAdapterContext.choicePlayStrategy(pptvPlayer);
			playAdapterContext.palyLanMedia(ext);
		} else if (fileType != null && fileType == FileType.epg) {
			EPGPlayer ePGPlayer = new EPGPlayer(context);
			playAdapterContext.choicePlayStrategy(ePGPlayer);
			playAdapterContext.palyLanMedia(ext);
		}
	}

	/**
	 * Each call builds a new PalyCmd bound to the service context and hands it the operation,
	 * sender and extension.
	 */
	public void respondPacketCommand(String operation, String fromDidc, TvCommandPacketExtension ext) {
		PalyCmd palyCmd = new PalyCmd(context);
		palyCmd.displayCommand(operation,fromDidc,ext);
	}

	/**
	 * Same delegation for commands that arrive as an IQ.
	 */
	public void respondPacketIQCommand(TvCommandIQ iq) {
		PalyCmd palyCmd = new PalyCmd(context);
		palyCmd.displayIQCommand(iq);
	}
	
	/**
	 * Network counterpart of respondPacketLanMultiMedia: it chooses the player from the IQ's
	 * integer player type and calls palyNetMedia, and a type with no matching FileType plays
	 * nothing. It is reached directly for non-p2p requests, and from onConnect once the gid has
	 * become a relay URL.
	 */
	private void invokeMultiPlayer(ResourceMutltiMediaIQ ext){
		int playerType = ext.getPlayerType();
		FileType fileType = FileType.getFileTypeByValue(playerType);
		
		if (fileType == FileType.music) {
			MusicPlayer musicPlayer = new MusicPlayer(context);
			playAdapterContext.choicePlayStrategy(musicPlayer);
			playAdapterContext.palyNetMedia(ext);
		} else if (fileType == FileType.pic) {
			ImagesPlayer imagesPlayer = new ImagesPlayer(context);
			playAdapterContext.choicePlayStrategy(imagesPlayer);
			playAdapterContext.palyNetMedia(ext);
		} else if (fileType == FileType.video) {
			VideoPlayer videoPlayer = new VideoPlayer(context);
			playAdapterContext.choicePlayStrategy(videoPlayer);
			playAdapterContext.palyNetMedia(ext);
		} else if (fileType == FileType.qiyiReference) {
			QiyiPlayer qiyiPlayer = new QiyiPlayer(context);
			playAdapterContext.choicePlayStrategy(qiyiPlayer);
			playAdapterContext.palyNetMedia(ext);
		} else if (fileType == FileType.leShi) {
			LeshiPadPlayer leshiPadPlayer = new LeshiPadPlayer(context);
			playAdapterContext.choicePlayStrategy(leshiPadPlayer);
			playAdapterContext.palyNetMedia(ext);
		} else if (fileType == FileType.bestV) {
			BestVPlayer bestVPlayer = new BestVPlayer(context);
			playAdapterContext.choicePlayStrategy(bestVPlayer);
			playAdapterContext.palyNetMedia(ext);
		} else if (fileType != null  && fileType == FileType.downResource) {
			FilePlayer filePlayer = new FilePlayer(context);
			playAdapterContext.choicePlayStrategy(filePlayer);
			playAdapterContext.palyNetMedia(ext);
		} else if (fileType != null  && fileType == FileType.pptv) {
			PPTVPlayer pptvPlayer = new PPTVPlayer(context);
			playAdapterContext.choicePlayStrategy(pptvPlayer);
			playAdapterContext.palyNetMedia(ext);
		} else if (fileType != null  && fileType == FileType.epg) {
			EPGPlayer ePGPlayer = new EPGPlayer(context);
			playAdapterContext.choicePlayStrategy(ePGPlayer);
			playAdapterContext.palyNetMedia(ext);
		}
	}

}
