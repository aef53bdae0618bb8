/*
 * Shows a three-column grid of courses related to a detail page and reports taps through the event
 * bus. onCreateView builds the GridRecyclerViewAdapter with the resource id taken from the
 * arguments. onDetailPageChanged later converts the page's related media into MediaInfo items,
 * stores them and hands them to that adapter. A tap posts a RelateClassEvent carrying the tapped
 * item's id and position, read from the same stored list.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.GridRecyclerViewAdapter;
import com.zalmevik.hicloud.edca.mobile.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mobile.eventbus.event.RelateClassEvent;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hicloud.edca.mobile.view.recyclerview.RecyclerItemClickListener;
import com.zalmevik.sdk.domain.DetailsPage;
import com.zalmevik.sdk.domain.MediaInfo;

import java.util.LinkedList;
import java.util.List;

public class DetailRelateClassFragment extends Fragment {

    RecyclerView mRelateClasses;
    GridRecyclerViewAdapter mAdapter;
    /**
     * Null until a detail page with a related-media list arrives, so taps before then post
     * nothing.
     */
    private LinkedList<MediaInfo> mediaInfos;
    private String mResourceId;

    public static DetailRelateClassFragment newInstance(String resourceId) {
        Bundle bundle = new Bundle();
        bundle.putString("resourceId", resourceId);
        DetailRelateClassFragment contentFragment = new DetailRelateClassFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_relate_class, container, false);
        mRelateClasses = (RecyclerView) view.findViewById(R.id.rv_detail_relate);
        mRelateClasses.setLayoutManager(new GridLayoutManager(getContext(), 3));


        mResourceId = getArguments().getString("resourceId", null);

        mAdapter = new GridRecyclerViewAdapter(mResourceId, new RecyclerItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                VodLog.e("onItemClicked-----" + position);
                // Taps are looked up in the same list last given to the adapter, so the position
                // refers to the item that was drawn there.
                if (mediaInfos != null) {
                    String mediaId = mediaInfos.get(position).getId();
                    BusProvider.getInstance().post(new RelateClassEvent(mediaId, position));
                }
            }
        });
        mRelateClasses.setAdapter(mAdapter);
        mRelateClasses.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    /**
     * Must run after onCreateView because it uses mAdapter. Each call with a non-null related list
     * replaces mediaInfos and the adapter's data, while a null page or null list leaves the
     * previous items in place. Only the id, name, icon URL and VIP id are copied into each
     * MediaInfo, and the id is turned into a string by concatenation.
     */
    public void onDetailPageChanged(DetailsPage mDetailsResult) {

        if (mDetailsResult != null) {
            List<DetailsPage.RelatedMediaEntity> relatedMediaEntities = mDetailsResult.getRelated_medias();
            if (relatedMediaEntities != null) {
                mediaInfos = new LinkedList<>();
                for (DetailsPage.RelatedMediaEntity relatedMediaEntity : relatedMediaEntities) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.setId(relatedMediaEntity.getId() + "");
                    mediaInfo.setTitle(relatedMediaEntity.getName());
                    mediaInfo.setImage_icon_url(relatedMediaEntity.getIconUrl());
                    mediaInfo.setVip_id(relatedMediaEntity.getVip_id());
                    mediaInfos.add(mediaInfo);
                }
                mAdapter.setDataInfo(mediaInfos);
                mAdapter.setShowPaidIcon(true);
            }
        }
    }
}
