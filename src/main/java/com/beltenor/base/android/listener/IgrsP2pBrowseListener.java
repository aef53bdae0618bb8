/*
 * One callback, with the peer's file list as ResourceInfo entries.
 */
package com.beltenor.base.android.listener;

import com.beltenor.base.android.util.ResourceInfo;
import java.util.List;

/**
 * Given the files a peer lists for a browse request.
 */
public interface IgrsP2pBrowseListener {

	void receive(List<ResourceInfo> files);
}
