/*
 * Callback that receives the ResourceInfo rows a LAN peer returns for a resource query.
 */
package com.beltenor.base.lan.listener;

import com.beltenor.base.android.util.ResourceInfo;

import java.util.List;

/**
 * Given the resource list a LAN peer answered (empty when it did not answer in time).
 */
public interface IgrsLanResourceListener {

	void processResource(List<ResourceInfo> resourceArray);
}
