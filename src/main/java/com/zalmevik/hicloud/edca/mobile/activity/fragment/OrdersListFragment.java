/*
 * Shows the trades list. onCreateView builds the RecyclerView with a vertical LinearLayoutManager
 * and an empty OrderListAdapter, and onActivityCreated then starts the request, so the adapter
 * exists before any reply arrives. The reply is handed to the adapter in the callback; errors are
 * only logged, and the list stays as it was.
 */
package com.zalmevik.hicloud.edca.mobile.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.OrderListAdapter;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.sdk.domain.OrderBean;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;

/**
 * List of the user's orders (purchase records), one row per trade; a row click shows the order
 * details.
 */
public class OrdersListFragment extends Fragment {
    private static final String TAG = "OrdersListFragment";
    private RecyclerView mRecyclerView;
    private OrderListAdapter mAdapter;

    /**
     * Makes a new fragment with no arguments each time.
     */
    public static Fragment getInstance() {
        return new OrdersListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EduLog.i(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.orders_list_fragment_layout, null);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.orders_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new OrderListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        EduLog.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Runs every time the activity is created again, for example after a rotation, so each
        // recreation sends a new request.
        initData();
    }

    public void initData() {
        EduLog.i(TAG, "initData");
        // One request for all orders, devType 1 as for the paid course lists.
        VoDHttpClient.getClient(getActivity()).getTrades(0, 1000, String.valueOf(1), new ApiCallback<OrderBean>() {
            @Override
            public void onResponse(OrderBean response) {
                // isAdded skips a reply that arrives after the fragment has left its activity; a
                // null reply changes nothing.
                if (response != null && isAdded()) {
                    mAdapter.setDataInfo(response.trades);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                EduLog.i(TAG, "getTrades:VolleyError=" + error);
            }
        });
    }
}
