/*
 * Shares local files with peers and fetches or pushes files over the IGRS core connection, using
 * resource-namespace IQs plus file transfers. Outgoing browse requests run on a worker thread and
 * hand the remote file list to the caller's listener. A get sends a download IQ and records it by
 * packet ID in downLoadList_Get. Incoming transfers are then split by that map into answers to our
 * own gets and pushes announced to p2pListeners. Incoming browse and download IQs are answered
 * from IgrsResourceManager's shared files.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsResource;
import com.beltenor.base.android.listener.IgrsP2pBrowseListener;
import com.beltenor.base.android.listener.IgrsP2pGetListener;
import com.beltenor.base.android.listener.IgrsP2pListener;
import com.beltenor.base.android.listener.IgrsP2pPutListener;
import com.beltenor.base.android.listener.IgrsP2pRemoveListener;
import com.beltenor.base.android.resource.P2pBrowse;
import com.beltenor.base.android.resource.P2pDownLoad;
import com.beltenor.base.android.resource.P2pProvider;
import com.beltenor.base.android.resource.P2pResourceInfo;
import com.beltenor.base.android.util.IgrsUtil;
import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.services.fileProviders.IgrsResourceManager;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

@SuppressWarnings("deprecation")
 final class IgrsResourceImpl implements IgrsResource, IgrsIQListener, IgrsFileTransferListener {

	/**
	 * Notified of every incoming push; insertion order is kept and add rejects duplicates.
	 */
	private Vector<IgrsP2pListener> p2pListeners = new Vector<IgrsP2pListener>();
	/**
	 * Pending gets keyed by the download IQ's packet ID; process() looks up an incoming transfer's
	 * description here to tell a get answer from a push.
	 */
	private Map<String, P2pResourceInfo> downLoadList_Get = new HashMap<String, P2pResourceInfo>();

	public IgrsResourceImpl() {
		// Without a core instance nothing is registered, so this object then never receives IQs or
		// transfers.
		if (IgrsCoreImpl.getIgrs() != null) {
			IgrsCoreImpl.getIgrs().addIQListener(this, "query", "http://www.igrs.org/spec2.0/resource", new P2pProvider());
			IgrsCoreImpl.getIgrs().addIgrsFileTransferListener(this);
		}

	}

	@Override
	public void addIgrsP2pListener(IgrsP2pListener listener) {
		if (!p2pListeners.contains(listener)) {
			p2pListeners.addElement(listener);
		}

	}

	@Override
	public void removeIgrsP2pListener(IgrsP2pListener listener) {
		p2pListeners.remove(listener);

	}

	@Override
	public List<ResourceInfo> igrs_Resource_Local_Browse(String browsePath) {
		// Always returns the media-store shared list; browsePath does not affect the result.
		return IgrsResourceManager.getInstance().getSharedFilesByMediaStore();
	}

	@Override
	public int igrs_Resource_Set_Share(String sharePath) {
		return 0;
	}

	@Override
	public int igrs_Resource_Remove_Share() {
		return IgrsResourceManager.getInstance().removeShare();
	}

	@Override
	public int igrs_Resource_P2P_Browse(final String igrsDeviceId, final String context, final String remoteBrowsePath, final IgrsP2pBrowseListener listener) {
		int ret;
		if (IgrsCoreImpl.getIgrs() != null) {
			// 2000 means the browse thread was started; the file list arrives later through the
			// listener, never as this return value.
			ret = 2000;

			new Thread(new Runnable() {
				@Override
				public void run() {
					String remoteUserId = IgrsUtil.getFullID(igrsDeviceId, context);
					P2pBrowse browse = new P2pBrowse(remoteUserId, remoteBrowsePath);
					// Blocks the worker thread until the reply arrives; a null or non-P2pBrowse
					// reply is dropped without notifying the listener.
					IQ resultIq = IgrsCoreImpl.getIgrs().send_SyncIQ_FromUser(browse);
					if (resultIq instanceof P2pBrowse) {
						P2pBrowse result = (P2pBrowse) resultIq;
						notify_P2pBrowseListener(result, listener);
					}
				}
			}).start();

		} else {
			ret = 2004;
		}

		return ret;

	}

	@Override
	public void igrs_Resource_P2P_Put(String igrsDeviceId, String context, String localPath, IgrsP2pPutListener listener) {
		if (IgrsCoreImpl.getIgrs() != null) {
			String remoteUserId = IgrsUtil.getFullID(igrsDeviceId, context);
			File file = new File(localPath);
			// A null description is passed, so the receiver's process() cannot match it to a
			// pending get and treats it as a push.
			IgrsCoreImpl.getIgrs().sendFile(file, remoteUserId, null, listener);
		}
	}

	@Override
	public void igrs_Resource_P2p_Get(String igrsDeviceId, String context, String remoteFilePath, String localSrcPath, IgrsP2pGetListener listener) {
		if (IgrsCoreImpl.getIgrs() != null) {
			String remoteUserId = IgrsUtil.getFullID(igrsDeviceId, context);
			P2pDownLoad down = new P2pDownLoad(remoteUserId, remoteFilePath);
			IgrsCoreImpl.getIgrs().sendPacketFromUser(down);
			P2pResourceInfo info = new P2pResourceInfo(igrsDeviceId, context, remoteFilePath, localSrcPath, listener); 
			// The packet ID is the key the peer's answering transfer must carry in its
			// description.
			downLoadList_Get.put(down.getPacketID(), info);
		}
	}

	@Override
	public int igrs_Resource_P2P_Remove(String igrsDeviceId, String context, IgrsP2pRemoveListener listener) {
		
		return 0;
	}

	@Override
	public void processIQ(String namespace, IQ iq) {
		IQ.Type type = iq.getType();
		String xmlns = namespace;
		// Only resource-namespace IQs are handled; only GET requests are acted on, for both browse
		// and download.
		if (xmlns.equals("http://www.igrs.org/spec2.0/resource")) {
			if (iq instanceof P2pBrowse) {
				P2pBrowse p2pResource = (P2pBrowse) iq;
				if (type.equals(IQ.Type.GET)) {
					notify_P2p_Browse_Request(p2pResource);
				} else if (type.equals(IQ.Type.ERROR)) {

				}
			} else if (iq instanceof P2pDownLoad) {
				P2pDownLoad down = (P2pDownLoad) iq;
				if (type.equals(IQ.Type.GET)) {
					notify_P2p_DownLoad_Request(down);
				} else if (type.equals(IQ.Type.ERROR)) {

				}
			}
		}
	}

	private void notify_P2p_Browse_Request(P2pBrowse resource) {
		String to = resource.getFrom();
		String packetId = resource.getPacketID();
		String localBrowsePath = resource.getBrowsePath();
		List<ResourceInfo> resources = IgrsResourceManager.getInstance().getSharedFilesByBrowsePath(localBrowsePath);
		// Reusing the request's packet ID and addressing the sender lets the reply pair with the
		// requester's waiting synchronous send.
		P2pBrowse browse = new P2pBrowse(to, packetId, localBrowsePath, resources);
		IgrsCoreImpl.getIgrs().sendPacketFromUser(browse);
	}

	private void notify_P2pBrowseListener(P2pBrowse resource, IgrsP2pBrowseListener listener) {
		if (resource.getType().equals(IQ.Type.RESULT) && listener != null) {
			listener.receive(resource.getFileList());
		}
	}

	private void notify_P2p_DownLoad_Request(P2pDownLoad down) {
		String to = down.getFrom();
		String id = down.getPacketID();
		String filePath = down.getRemotePath();
		// The requested path is resolved through the share manager, not used as a raw file path.
		File file = IgrsResourceManager.getInstance().getFileBySharePath(filePath);
		if (IgrsCoreImpl.getIgrs() != null) {
			// The request's packet ID goes along with the file, which is what the requester's
			// process() matches against downLoadList_Get.
			IgrsCoreImpl.getIgrs().sendFile(file, to, id, null);
		}
	}

	@Override
	public void process(FileTransferRequest request) {
		String fullId = request.getRequestor();
		final String igrsId = IgrsUtil.getUserIdByFullID(fullId);
		final String context = IgrsUtil.getResourceByFullID(fullId);
		final IgrsFileTransferRequest igrsFileTransferRequest = new IgrsFileTransferRequest(request);

		final String id = request.getDescription();

		// Example: a transfer whose description equals a recorded get ID goes to the else branch;
		// one with any other description fans out to every p2pListener.
		if (!downLoadList_Get.containsKey(id)) { // Put from a remote peer
			for (Enumeration<IgrsP2pListener> e = p2pListeners.elements(); e.hasMoreElements();) {
				IgrsP2pListener listener = (IgrsP2pListener) e.nextElement();
				listener.p2p_Put_Notify(igrsId, context, igrsFileTransferRequest);
			}
		} else { // Answer to our own Get
			// The get listener is read on the callback thread, then accept runs on its own thread
			// so this callback does not wait on the transfer.
			final IgrsP2pGetListener p2pGetListener = downLoadList_Get.get(id).getP2pGetListenre();
			new Thread(new Runnable() {
				@Override
				public void run() {
					igrsFileTransferRequest.accept(downLoadList_Get.get(id).localPath, p2pGetListener);
				}
			}).start();
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.beltenor.base.android.IgrsResource#getUrlBypath(java.lang.String)
	 */
	@Override
	public String getUrlBypath(String path) {

		return IgrsResourceManager.getInstance().getUrlBypath(path);
	}

}
