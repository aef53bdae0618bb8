/*
 * Keeps RemoteCallbackList's death tracking and adds, for each callback binder, the filters it was
 * registered with. Unregistering or a callback's death drops those filters, and getFilters hands
 * out a copy.
 */
package com.beltenor.base.util;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.filter.PacketFilter;

/**
 * Remote callbacks, each with the packet filters that say which packets it wants.
 */
public class FilteredCallbackList<E extends IInterface> extends RemoteCallbackList<E> {

	/**
	 * Keyed by binder rather than by callback object, because each call may hand over a new proxy
	 * for the same remote binder.
	 */
	private final Map<IBinder, List<PacketFilter>> filters = new ConcurrentHashMap<IBinder, List<PacketFilter>>();

	public boolean register(E callback, PacketFilter filter) {
		boolean added = register(callback);
		// A filter is stored only when the base register accepts the callback, and every accepted
		// register for the same binder adds one more filter to its list.
		if (added) {
			List<PacketFilter> list = filters.get(callback.asBinder());
			if (list == null) {
				list = Collections.synchronizedList(new ArrayList<PacketFilter>());
				filters.put(callback.asBinder(), list);
			}
			list.add(filter);
		}
		return added;
	}

	@Override
	public boolean unregister(E callback) {
		filters.remove(callback.asBinder());
		return super.unregister(callback);
	}

	@Override
	public void onCallbackDied(E callback) {
		filters.remove(callback.asBinder());
	}

	public List<? extends PacketFilter> getFilters(E callback) {
		List<PacketFilter> list = filters.get(callback.asBinder());
		// Returns a copy so the caller can iterate while other threads add filters.
		return list == null ? Collections.<PacketFilter> emptyList() : new ArrayList<PacketFilter>(list);
	}
}
