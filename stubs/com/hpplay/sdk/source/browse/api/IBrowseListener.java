package com.hpplay.sdk.source.browse.api;

import java.util.List;

/** Stands in for the Lelink casting SDK's browse listener (SDK not served). */
public interface IBrowseListener {
    void onBrowse(int state, List<LelinkServiceInfo> infos);
}
