/*
 * Builds the localized label arrays for two list menus from Android string resources: the caller
 * supplies Resources once, and each method call then looks its strings up again.
 */
package com.beltenor.base.common.util;

import android.content.res.Resources;

import com.beltenor.base.R;

public class ListViewItemData {
	
	private Resources resources;
	
	public ListViewItemData(Resources resources){
		this.resources = resources;
	}

	/**
	 * Six labels in display order, ending with the back label; callers that pick an entry by array
	 * index depend on this order.
	 */
	public String[] lanListViewItemData(){
		return new String[]{resources.getString(R.string.set_share_dir),resources.getString(R.string.cancelShareSetting),
				resources.getString(R.string.lanConnect),resources.getString(R.string.lanDisConnect),resources.getString(R.string.autoLanBootStart),
				resources.getString(R.string.backButtonLabel)};
	}
	
	//WAN模式的项目列表
	public String[] interListViewItemData(){
		// Eight labels, from register through disconnect, again ending with the back label.
		return new String[]{
				resources.getString(R.string.register),resources.getString(R.string.main_btn_login),
				resources.getString(R.string.main_btn_updatePassword),resources.getString(R.string.autoWanBootStart),
				resources.getString(R.string.bind_devices),resources.getString(R.string.unbind_devices),
				resources.getString(R.string.main_btn_disconnect),resources.getString(R.string.backButtonLabel)
		};
	}
}
