/*
 * Shows one item's page: its name, an expandable description, a grid of tiles and a buy bar, all
 * loaded by getVIPDetail for the id in the "id" extra. Once the detail arrives, checkOrder asks
 * the server about an order only when isFee is 1. refreshPayBtn then shows a price with a buy
 * button, an expiry date, or no bar at all, and tells the adapter whether tiles are unlocked. The
 * buy button opens PaymentActivity for a result under TopicGoBuy, and a result of RESULT_OK or
 * 1001 runs checkOrder again. Tapping a tile opens this activity, DetailActivity or
 * CategoryActivity according to the tile's type code. mVipDetail stays null until the first
 * response, and the buy button and checkOrder test it before use.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.PrefectureAdapter;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.JhxDateUtils;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.sdk.domain.Fee_detail;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.Price;
import com.zalmevik.sdk.domain.VipDetail;
import com.zalmevik.sdk.domain.VipTilesEntity;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.lsarah.utils.SystemBarTintManager;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

//专区
public class PrefectureActivity extends BaseActivity {
    private static final String TAG = "PrefectureActivity";
    /**
     * Tag values kept on mDesc: Unfold means the text is clamped and the next tap expands it,
     * while Collapse means it is fully shown and the next tap clamps it to five lines.
     */
    private static final String Unfold = "0";
    private static final String Collapse = "1";
    /**
     * Request code for PaymentActivity; onActivityResult acts on no other code.
     */
    private static final int TopicGoBuy = 9008;
    private GridView mGridView;
    private PrefectureAdapter mAdapter;
    /**
     * Null until getVIPDetail returns a body, which is why the buy button and checkOrder check it
     * before use.
     */
    private VipDetail mVipDetail;
    private ImageButton mBack;
    private ImageView mPaidImg;
    private TextView mTitle;
    private TextView mPriceText;
    private TextView mPriceUnit;
    private TextView mCoastPrice;
    private TextView mBuyBtn;
    private TextView mDesc;
    /**
     * Item id from the "id" extra, sent with getVIPDetail and checkOrder and stored as the source
     * id when a tile is tapped.
     */
    private String mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.setContentView(this, R.layout.prefecture_layout, getResources().getColor(R.color.color_title_bar));
        mId = getIntent().getStringExtra("id");
        // Views and the adapter must exist before fetchVipData, because its callback writes to
        // mTitle, mDesc and mAdapter.
        initViews();
        fetchVipData();
    }

    private void initViews() {
        // This progress dialog is closed only by the two getVIPDetail callbacks in fetchVipData.
        showProgress(getResources().getString(R.string.vod_loading), false);
        mGridView = (GridView) findViewById(R.id.grid_view);
        mBack = (ImageButton) findViewById(R.id.ib_back);
        mPaidImg = (ImageView) findViewById(R.id.paid_img);
        mTitle = (TextView) findViewById(R.id.title);
        mPriceText = (TextView) findViewById(R.id.price);
        mPriceUnit = (TextView) findViewById(R.id.unit);
        mCoastPrice = (TextView) findViewById(R.id.coast_price);
        mBuyBtn = (TextView) findViewById(R.id.buy_btn);
        mDesc = (TextView) findViewById(R.id.desc);
        // Starts empty; fetchVipData hands the tile list to setInfoList when the detail arrives.
        mAdapter = new PrefectureAdapter(this, new ArrayList<VipTilesEntity>());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VipTilesEntity entity = (VipTilesEntity) parent.getItemAtPosition(position);
                // Before leaving, this page's id, the value 1008 and the tapped tile's index are
                // written to the static sSource fields on BaseApplication.
                BaseApplication.sSourceId = mId;
                BaseApplication.sSourceType = 1008;
                BaseApplication.sSourceMessage = "" + entity.getIndex();
                Intent intent = new Intent();
                // Type code 1008 opens another copy of this activity for the tile's id, 1002 opens
                // DetailActivity with it as mediaId, and 1001 opens CategoryActivity with id and
                // title; any other code starts nothing.
                switch (entity.getType_code()) {
                    case 1008:
                        intent.setClass(PrefectureActivity.this, PrefectureActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        PrefectureActivity.this.startActivity(intent);
                        break;
                    case 1002:
                        intent.putExtra("mediaId", "" + entity.getId());
                        intent.setClass(view.getContext(), DetailActivity.class);
                        view.getContext().startActivity(intent);
                        break;
                    case 1001:
                        intent.putExtra("id", "" + entity.getId());
                        intent.putExtra("title", entity.getTitle());
                        intent.putExtra("isShowPaidIcon", false);
                        intent.setClass(view.getContext(), CategoryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        view.getContext().startActivity(intent);
                        break;
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a loaded detail there are no fees to send to PaymentActivity, so a
                // load-failure toast is shown instead.
                if (mVipDetail != null) {
                    redirectPayment();
                } else {
                    Toast.makeText(view.getContext(), R.string.data_loading_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
        mDesc.setFocusable(true);
        // The view starts in the Unfold state; each tap flips between unlimited lines with no
        // ellipsis and five lines ending in an ellipsis.
        mDesc.setTag(Unfold);
        mDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    String tag = v.getTag().toString();
                    if (Unfold.equals(tag)) {
                        mDesc.setEllipsize(null);
                        mDesc.setMaxLines(Integer.MAX_VALUE);
                        mDesc.setTag(Collapse);
                    } else {
                        mDesc.setEllipsize(TextUtils.TruncateAt.END);
                        mDesc.setMaxLines(5);
                        mDesc.setTag(Unfold);
                    }
                }
            }
        });
    }

    private void redirectPayment() {
        EduLog.i(TAG, "redirectPayment");

        Intent intent = new Intent(PrefectureActivity.this, PaymentActivity.class);
        Bundle bundle = new Bundle();
        // PaymentActivity gets the id as a string, resource type "2" (the same value checkOrder
        // sends), the name as both category and title, the description as summary, and the fee
        // list as Gson JSON.
        bundle.putString("resourceid", "" + mVipDetail.getId());
        bundle.putString("resourcetype", "2");
        bundle.putString("category", mVipDetail.getName());
        bundle.putString("title", mVipDetail.getName());
        bundle.putString("summary", mVipDetail.getDesc());
        bundle.putString("fee_detail", new Gson().toJson(mVipDetail.getFee_detail()));
        intent.putExtras(bundle);
        startActivityForResult(intent, TopicGoBuy);
    }

    /**
     * Chooses between three states: a paid item (isFee 1) with an order whose isOrder is 1 shows
     * the expiry date and unlocks tiles; a paid item without one shows the price and buy button
     * and locks tiles; a free item or missing detail hides the bar and unlocks tiles.
     */
    private void refreshPayBtn(OrderCheckedBean order) {
        if (mVipDetail != null && mVipDetail.getIsFee() == 1) {
            if (order != null && order.isOrder == 1) {
                findViewById(R.id.sub_title).setVisibility(View.INVISIBLE);
                mPaidImg.setVisibility(View.VISIBLE);
                mBuyBtn.setVisibility(View.GONE);
                mCoastPrice.setVisibility(View.GONE);
                mPriceUnit.setVisibility(View.GONE);
                mPriceText.setVisibility(View.VISIBLE);
                // The price view is reused for the expiry date, with endTime formatted as
                // year-month-day, a sub-title color and a different size.
                mPriceText.setText("有效期至" + JhxDateUtils.long2Date_YMD(order.endTime));
                mPriceText.setTextColor(getResources().getColor(R.color.sub_title_text_color));
                // dimen_36 scaled to screen width by AutoUtils; showPriceView sets dimen_60 when
                // the price is shown.
                mPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_36)));
                mAdapter.setIsVipPermission(true);
            } else {
                EduLog.i(TAG, "refreshPayBtn --- not contains");
                findViewById(R.id.sub_title).setVisibility(View.VISIBLE);
                mPaidImg.setVisibility(View.GONE);
                mBuyBtn.setVisibility(View.VISIBLE);
                showPriceView(mVipDetail);
                mAdapter.setIsVipPermission(false);
            }
        } else {
            findViewById(R.id.sub_title).setVisibility(View.INVISIBLE);
            mPaidImg.setVisibility(View.GONE);
            mBuyBtn.setVisibility(View.GONE);
            mAdapter.setIsVipPermission(true);
        }
        // Rebinds the grid in every state so tiles pick up the permission flag just set.
        mAdapter.notifyDataSetChanged();
    }

    private void fetchVipData() {
        // The sObject fields on BaseApplication are set to this page's id and 1008, with an empty
        // message, before the detail is requested.
        BaseApplication.sObjectId = mId;
        BaseApplication.sObjectType = 1008;
        BaseApplication.sObjectMessage = "";
        VoDHttpClient.getClient(this).getVIPDetail(mId, new ApiCallback<VipDetail>() {
            @Override
            public void onResponse(VipDetail response) {
                cancelProgress();
                // A null body leaves the page empty with a failure message; a body without tiles
                // still fills the title, description and buy bar, then shows the empty-data
                // message.
                if (response != null) {
                    mVipDetail = response;
                    mTitle.setText(response.getName());
                    mDesc.setText(response.getDesc());
                    // Runs after mVipDetail is assigned, since checkOrder reads its isFee flag.
                    checkOrder();
                    if (response.getTiles() != null && response.getTiles().size() > 0) {
                        List<VipTilesEntity> list = response.getTiles();
                        mAdapter.setInfoList(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        PrefectureActivity.this.showMessage(getString(R.string.data_load_null));
                    }
                } else {
                    PrefectureActivity.this.showMessage(getString(R.string.data_loading_fail));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                EduLog.i("getVIPDetail:VolleyError=" + error);
                // The dialog from initViews is closed on failure too, and only a no-connection
                // message is shown; mVipDetail stays null.
                PrefectureActivity.this.cancelProgress();
                showMessage(getString(R.string.net_no_connect));
            }
        });
    }

    /**
     * Picks the fee entry with the lowest floor price, replacing the pick only on a strictly lower
     * value so ties keep the earlier entry; for floor prices 30, 20, 20 it picks index 1.
     */
    private void showPriceView(VipDetail vipDetail) {
        if (vipDetail != null) {
            List<Fee_detail> fee_detail = vipDetail.getFee_detail();
            if (fee_detail != null && fee_detail.size() > 0) {
                String price = null;
                String unit = null;
                String coastPriceText = null;
                int lowest_position = 0;
                int lowest = fee_detail.get(lowest_position).getFloorPrice();
                for (int j = 1; j < fee_detail.size(); j++) {
                    int temprice = fee_detail.get(j).getFloorPrice();
                    if (lowest > temprice) {
                        //找到最低价格
                        lowest_position = j;
                        lowest = fee_detail.get(j).getFloorPrice();
                    }
                }
                //如果有折扣
                if (fee_detail.get(lowest_position).discount != null && fee_detail.get(lowest_position).discount.discountId != 0) {
                    // A discount counts only when present with a nonzero discountId; its price
                    // then becomes the main figure and the regular price is shown struck through.
                    // Amounts are divided by 100 for display, and each unit text is 元/ plus the
                    // discount's or the price's own desc.
                    price = String.valueOf(fee_detail.get(lowest_position).discount.discountPrice / 100);
                    unit = "元/" + fee_detail.get(lowest_position).discount.desc;
                    coastPriceText = fee_detail.get(lowest_position).price.price / 100 + "元/" + fee_detail.get(lowest_position).price.desc;
                    mCoastPrice.setVisibility(View.VISIBLE);
                    // setFlags replaces every paint flag with strike-through alone, so
                    // anti-aliasing is switched back on right after.
                    mCoastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    mCoastPrice.getPaint().setAntiAlias(true);
                    mCoastPrice.setText(coastPriceText);
                } else {
                    price = String.valueOf(fee_detail.get(lowest_position).price.price / 100);
                    unit = "元/" + fee_detail.get(lowest_position).price.desc;
                    mCoastPrice.setVisibility(View.GONE);
                }
                mPriceText.setVisibility(View.VISIBLE);
                mPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(
                        getResources().getDimensionPixelOffset(R.dimen.dimen_60)));
                mPriceText.setText(price);
                mPriceUnit.setVisibility(View.VISIBLE);
                mPriceUnit.setText(unit);
            } else {
                // With no fee entries, price and unit turn INVISIBLE and keep their space, while
                // the struck-through price is removed with GONE.
                mPriceText.setVisibility(View.INVISIBLE);
                mPriceUnit.setVisibility(View.INVISIBLE);
                mCoastPrice.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EduLog.i(TAG, "requestCode: " + requestCode + "  resultCode: " + resultCode);
        switch (requestCode) {
            case TopicGoBuy:
                // RESULT_OK or result code 1001 triggers a new order check so the bar can switch
                // to the paid state; any other result leaves it unchanged.
                if (resultCode == Activity.RESULT_OK || resultCode == 1001) {
                    checkOrder();
                }
                break;
        }
    }

    private void checkOrder() {
        // Only items with isFee 1 are checked with the server, using resource type "2"; anything
        // else goes straight to refreshPayBtn with null, which hides the bar.
        if (mVipDetail != null && mVipDetail.getIsFee() == 1) {
            VoDHttpClient.getClient(this).checkOrder(mId, "2", new ApiCallback<OrderCheckedBean>() {
                @Override
                public void onResponse(OrderCheckedBean response) {
                    // The bar is refreshed only when the success field is empty; a non-empty
                    // value, like a network error, leaves the bar as it was.
                    if (StringUtils.isEmpty(response.success)) {
                        refreshPayBtn(response);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    VodLog.i("checkOrder:VolleyError=" + error);
                }
            });
        } else {
            refreshPayBtn(null);
        }
    }

    private void getPrice() {
        VoDHttpClient.getClient(this).getPrice(mId, "2", new ApiCallback<Price>() {
            @Override
            public void onResponse(Price response) {
                if (response != null && mVipDetail != null) {
                    VodLog.a(response);
                    mVipDetail.getFee_detail().clear();
                    mVipDetail.getFee_detail().addAll(response.getFee_detail());
                    showPriceView(mVipDetail);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                VodLog.i("getPrice:VolleyError=" + error);
            }
        });
    }
}
