/*
 * Local browse, share setting and share removal act on this device and return directly. Peer
 * operations name the device by igrsDeviceId, pass a context string and take a listener for the
 * list or the progress. Offers from peers come to IgrsP2pListener instances added here.
 */
package com.beltenor.base.android;

import com.beltenor.base.android.listener.IgrsP2pBrowseListener;
import com.beltenor.base.android.listener.IgrsP2pGetListener;
import com.beltenor.base.android.listener.IgrsP2pListener;
import com.beltenor.base.android.listener.IgrsP2pPutListener;
import com.beltenor.base.android.listener.IgrsP2pRemoveListener;
import com.beltenor.base.android.util.ResourceInfo;
import java.util.List;

/**
 * The SDK's shared files: the local share, and browsing, sending and fetching files between peers.
 */
public interface IgrsResource {

	void addIgrsP2pListener(IgrsP2pListener listener);

	void removeIgrsP2pListener(IgrsP2pListener listener);

	List<ResourceInfo> igrs_Resource_Local_Browse(String browsePath);

	int igrs_Resource_Set_Share(String sharePath);

	int igrs_Resource_Remove_Share();

	int igrs_Resource_P2P_Browse(String igrsDeviceId, String context, String remoteBrowsePath, IgrsP2pBrowseListener listener);

	void igrs_Resource_P2P_Put(String igrsDeviceId, String context, String localPath, IgrsP2pPutListener listener);

	void igrs_Resource_P2p_Get(String igrsDeviceId, String context, String remoteFilePath, String localSrcPath, IgrsP2pGetListener listener);

	int igrs_Resource_P2P_Remove(String igrsDeviceId, String context, IgrsP2pRemoveListener listener);

	String getUrlBypath(String path);
}
