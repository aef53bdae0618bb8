/*
 * Lets the user pick one price option for a course or a zone and pay for it through the payment
 * module's PayActivity. init reads the resource fields and a JSON list of Fee_detail from the
 * launching intent, and tapping a row stores its index in mSelectedPos. When logged in, startBuy
 * posts an order and openPayDialog launches PayActivity with the returned order id. Otherwise a
 * login window is shown, and the purchase resumes in signOnChanged when the Otto bus delivers a
 * SignOnInfoEvent. A successful pay result refreshes the paid list, finishes this screen and opens
 * PaySuccessActivity.
 */
package com.zalmevik.hicloud.edca.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.R;
import com.zalmevik.hicloud.edca.mobile.adapter.PaymentListAdapter;
import com.zalmevik.hicloud.edca.mobile.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mobile.eventbus.event.SignOnInfoEvent;
import com.zalmevik.hicloud.edca.mobile.utils.AndroidUtils;
import com.zalmevik.hicloud.edca.mobile.utils.Constants;
import com.zalmevik.hicloud.edca.mobile.utils.EduLog;
import com.zalmevik.hicloud.edca.mobile.utils.GetInItDataUtil;
import com.zalmevik.hicloud.edca.mobile.utils.JhxLoginUtils;
import com.zalmevik.hicloud.edca.mobile.utils.PayUtils;
import com.zalmevik.hicloud.edca.mobile.utils.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.mobile.utils.VodLog;
import com.zalmevik.hiphone.payment.PaymentApplication;
import com.zalmevik.hiphone.payment.activity.PayActivity;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.MD5Signature;
import com.zalmevik.sdk.domain.Fee_detail;
import com.zalmevik.sdk.domain.OrderCheckedBean;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.VipDetail;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.lsarah.utils.SystemBarTintManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PaymentActivity";
    private ImageView mBack;
    private TextView mTitleView;

    private PaymentListAdapter mAdapter;
    /**
     * Keys for the intent extras; init reads RESOURCEID, RESOURCETYPE, TITLE, SUMMARY, FEE_DETAIL
     * and VIP_ID under these names.
     */
    public final static String CATEGORY = "category";
    public final static String RESOURCEID = "resourceid";
    public final static String RESOURCETYPE = "resourcetype";
    public final static String TITLE = "title";
    public final static String SUMMARY = "summary";
    public final static String FEE_DETAIL = "fee_detail";
    public final static String VIP_ID = "vip_id";
    /**
     * Values of the resourcetype extra that init tells apart: "0" is a single course and "2" a
     * zone. Any other value leaves the page title and header views as the layout defines them.
     */
    public static final String RESOURCETYPE_DETAIL = "0";
    public static final String RESOURCETYPE_VIP = "2";

    /**
     * Result code returned when, after logging in, the server reports that the chosen resource is
     * already ordered.
     */
    public static final int LOGIN_BOUGHT = 1001;

    private String mResourceId;
    private String mResourceType;
    private String mTitle;
    private String mDescStr;
    /**
     * Zone id from the VIP_ID extra, or -1 when absent. A value of 0 or more makes init fetch that
     * zone's name and description for a course.
     */
    private int mVipID;

    /**
     * Index of the tapped price row, or -1 when no purchase is pending. It is set on item click
     * and survives a login round-trip so signOnChanged can continue. startBuy resets it to -1 once
     * the index is in range.
     */
    int mSelectedPos;

    private TextView mDesc;
    private RelativeLayout mGoToList;
    private TextView mSubTitle;

    private PaymentApplication mPayApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarTintManager.setContentView(PaymentActivity.this, R.layout.activity_payment_layout, getResources()
                .getColor(R.color.color_title_bar));
        // Registers for Otto events so signOnChanged receives SignOnInfoEvent; onDestroy
        // unregisters.
        BusProvider.getInstance().register(this);

        if(mPayApp == null){
            mPayApp = new PaymentApplication(this);
        }

        // No row is selected yet, so a sign-on event that arrives before any tap posts or saves
        // the channel but checks no order.
        mSelectedPos = -1;

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void signOnChanged(SignOnInfoEvent event) {
        EduLog.i(TAG, "signOnChanged");
        if (BaseApplication.mApp.isRealLogin()) {
            VoDHttpClient.getClient(this).postSelectChannel(this, BaseApplication.currentChannelID);
        } else {
            BaseApplication.putLocalLastChannel(this, BaseApplication.currentChannelID, BaseApplication.currentChannelUrl);
        }
        if(mSelectedPos >= 0){
            showProgress("检查购买状态");
            VoDHttpClient.getClient(this).checkOrder(mResourceId,mResourceType,new ApiCallback<OrderCheckedBean>() {
                @Override
                public void onResponse(OrderCheckedBean response) {
                    cancelProgress();
                    if (response.isOrder == 1) {
                        setResult(LOGIN_BOUGHT);
                        finish();
                    } else {
                        startBuy();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    VodLog.i("checkOrder:VolleyError=" + error);
                    cancelProgress();
                }
            });
        }
    }

    /**
     * Builds the order parameters from the selected Fee_detail and passes them to
     * postAndGetOrderDetail. An out-of-range index, including -1, does nothing and leaves
     * mSelectedPos unchanged.
     */
    private void startBuy() {
        VodLog.i("startBuy");
        if (mSelectedPos >= 0 && mSelectedPos < mAdapter.getCount()) {

            Fee_detail info = mAdapter.getItem(mSelectedPos);
            if (info != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("resourceId",  mResourceId);
                params.put("resourceType",  mResourceType);
                params.put("orderType", "1");
                params.put("priceId", info.price.priceId + "");
                params.put("discountId", info.discount.discountId + "");
                // The discounted price is charged only when it is above zero. For example, price
                // 100 with discountPrice 80 sends fee "80", while discountPrice 0 sends fee "100".
                if (info.discount.discountPrice > 0) {
                    params.put("fee", info.discount.discountPrice + "");
                } else {
                    params.put("fee", info.price.price + "");
                }

                // Falls back to an empty customer name when there is no customer info or no mobile
                // phone.
                String customerNameTemp="";
                if (Global.getCustomerInfo() != null && Global.getCustomerInfo().getMobilePhone() != null) {
                    customerNameTemp = Global.getCustomerInfo().getMobilePhone();
                }

                params.put("customerName", customerNameTemp);

                postAndGetOrderDetail(params);
            } else {
                AndroidUtils.showToast("数据异常!");
            }
            // Clears the selection whether or not an order was posted, so a later sign-on event
            // does not start another purchase.
            mSelectedPos = -1;
        }
    }

    /**
     * Reads the launching intent and wires up the views. It must run after the content view is
     * set, because it looks views up by id.
     */
    private void init() {
        mResourceId = getIntent().getStringExtra(RESOURCEID);
        mResourceType = getIntent().getStringExtra(RESOURCETYPE);
        mTitle = getIntent().getExtras().getString(TITLE);
        mVipID = getIntent().getIntExtra(VIP_ID, -1);
        EduLog.i("onCreate-mResourceType = " + mResourceType + ", mResourceId = " + mResourceId + ", mTitle = " + mTitle + ", mVipId = " + mVipID);
        mDescStr = getIntent().getExtras().getString(SUMMARY);

        String feeDetail = getIntent().getExtras().getString(FEE_DETAIL);

        List<Fee_detail> fee_detail = new ArrayList<Fee_detail>();
        // A missing fee_detail extra, or one that Gson parses to null, leaves the list empty. The
        // TypeToken supplies the generic List<Fee_detail> type that Gson needs.
        if (feeDetail != null) {
            @SuppressWarnings("serial")
            List<Fee_detail> temp = new Gson().fromJson(feeDetail, new TypeToken<List<Fee_detail>>(){}.getType());

            if(temp != null)
                fee_detail.addAll(temp);
        }

        mGoToList = (RelativeLayout) findViewById(R.id.go_to_list);
        mGoToList.setOnClickListener(this);

        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText(mTitle);
        mSubTitle = (TextView) findViewById(R.id.sub_title);
        mDesc = (TextView) findViewById(R.id.desc);
        mDesc.setText(mDescStr);

        mBack = (ImageView) findViewById(R.id.ib_back);
        mBack.setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.price_list);
        mAdapter = new PaymentListAdapter(fee_detail, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is stored before the login check, because the logged-out branch only
                // continues later, in signOnChanged.
                mSelectedPos = position;

                if(BaseApplication.mApp.isRealLogin()){//已登录直接购买
                    startBuy();
                }else{//未登录进行登录操作
                    // Shows the login window with the value 1000; the purchase then waits for the
                    // SignOnInfoEvent.
                    JhxLoginUtils.getInstance().checkAndShowLoginWin(PaymentActivity.this, 1000);
                }

            }

        });

        // equalsIgnoreCase accepts a null mResourceType, which then matches neither branch.
        if (StringUtils.equalsIgnoreCase(mResourceType, RESOURCETYPE_DETAIL)) {//单课程
            // A course that belongs to a zone replaces the intent's title and summary with the
            // zone's name and description from the server. A course without a zone hides the
            // title, the subtitle and the zone-list link.
            if (mVipID >= 0) {
                VoDHttpClient.getClient(this).getVIPDetail(""+mVipID, new ApiCallback<VipDetail>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VodLog.i("getVIPDetail:VolleyError=" + error);
                        AndroidUtils.showToast("从服务器取回专区信息失败，请重试。");
                    }

                    @Override
                    public void onResponse(VipDetail response) {
                        VodLog.i("onResponse,name: " + response.getName() + ", desc: " + response.getDesc());
                        mTitleView.setText(response.getName());
                        mDesc.setText(response.getDesc());
                    }
                });
            } else {
                VodLog.i("mVipID < 0");
                findViewById(R.id.title).setVisibility(View.INVISIBLE);
                mSubTitle.setVisibility(View.GONE);
                mGoToList.setVisibility(View.GONE);
            }

            ((TextView)findViewById(R.id.page_title)).setText("购买课程");
        } else if (StringUtils.equalsIgnoreCase(mResourceType, RESOURCETYPE_VIP)) {//专区
            VodLog.i("mResourceType=2");
            // INVISIBLE keeps the title's space in the layout, while GONE removes the space of the
            // subtitle and the link.
            mTitleView.setVisibility(View.INVISIBLE);
            mSubTitle.setVisibility(View.GONE);
            mGoToList.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.page_title)).setText("购买专区");
        }
    }


    /**
     * Posts the order to the URL that GetInItDataUtil returns for key 5014. A response with an
     * orderId opens the pay screen. A network error, or a response without an orderId, uploads an
     * info log through BaseApplication.mClient and shows a toast, leaving the user on this page.
     */
    private void postAndGetOrderDetail(Map<String, String> params) {
        EduLog.i("postAndGetOrderDetail");
        String mHttp = GetInItDataUtil.getHttp(this, 5014);

        VoDHttpClient.getClient(this).postOrder(mHttp,params,new ApiCallback<OrderPostBean>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                EduLog.i("postOrder:VolleyError=" + error);
                Map<String,String> logMap=new HashMap<String, String>();
                logMap.put("ExceptionMsg", "orderId is null. " + error.getMessage());
                BaseApplication.mClient.uploadInfo(PaymentActivity.this, logMap,true,null);
                AndroidUtils.showToast("从服务器取回订单信息失败，请重试。");
            }

            @Override
            public void onResponse(OrderPostBean response) {
                EduLog.i(" getOrder:: " + response.toString());
                if(response.orderId != null){
                    openPayDialog(response);
                }else {
                    Map<String,String> logMap=new HashMap<String, String>();
                    logMap.put("ExceptionMsg", "orderId is null. " + response.toString());
                    BaseApplication.mClient.uploadInfo(PaymentActivity.this, logMap, true, null);
                    AndroidUtils.showToast("从服务器取回订单失败，请重试。");
                }
            }
        });
    }


    /**
     * Launches PayActivity for a result with request code 1, which onActivityResult matches. It
     * returns early with a toast when no notify URL is found for key 5001. paymentMD5Key is the
     * MD5 of the package name followed by Constants.PAYMENT_MD5KEY, and goodsPrice is the order
     * fee formatted by PayUtils.
     */
    protected void openPayDialog(OrderPostBean response) {
        String notifyUrl = GetInItDataUtil.getHttp(this, 5001);

        if(notifyUrl == null){
            AndroidUtils.showToast("支付回调url出现问题，请重试");
            return ;
        }

        String paymentMD5 = MD5Signature.md5(getPackageName() + Constants.PAYMENT_MD5KEY);
        String appCnName=getResources().getString(R.string.app_name);
        EduLog.i("order_pay", "appName ==" +appCnName);
        EduLog.i("order_pay", "packageName ==" +getPackageName());
        EduLog.i("order_pay", "alipayUserAmount ==" + BaseApplication.PAYMENT_ACCOUNT);
        EduLog.i("order_pay", "notifyUrl ==" + notifyUrl);
        EduLog.i("order_pay","tradeNum =="+response.orderId);
        EduLog.i("order_pay", "goodsPrice ==" +response.fee);
        EduLog.i("order_pay","goodsName =="+mTitle);
        EduLog.i("order_pay", " == openPayDialog ==");
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("platformId","1,2,99");
        intent.putExtra("WX_APP_ID",BaseApplication.WX_APP_ID);
        intent.putExtra("appName", appCnName);
        intent.putExtra("packageName", getPackageName());
        intent.putExtra("paymentMD5Key", paymentMD5);
        intent.putExtra("goodsPrice", PayUtils.formatMoneyNoChineseWord(response.fee+""));
        intent.putExtra("tradeNum",response.orderId);
        intent.putExtra("goodsName", mTitle);
        intent.putExtra("goodsDesc",mDescStr);
        intent.putExtra("alipayUserAmount", BaseApplication.PAYMENT_ACCOUNT);
        intent.putExtra("notifyUrl",notifyUrl);
        // Exceptions thrown while launching are caught and printed; no toast is shown.
        try {
            EduLog.d("BaseApplication.subscriberId:" + BaseApplication.mApp.getUserId());
            startActivityForResult(intent,1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EduLog.i(TAG, "onActivityResult --- requestCode = " + requestCode + ", resultCode = " + resultCode);
        switch (requestCode) {
            case 1:
                EduLog.i("onActivityResult----resultCode="+resultCode);
                // When the pay screen returns no data, nothing further happens.
                if (data == null) {
                    break;
                }
            	String payResult = data.getStringExtra("payResult");
                String platformId = data.getStringExtra("platformId");
                String trade_no = data.getStringExtra("trade_no");
                EduLog.i("onActivityResult----payResult=" + payResult + ", platformId = " + platformId + ", trade_no=" + trade_no);

                // Only "TRADE_SUCCESS" or "SUCCESS" counts as paid. Any other or missing payResult
                // leaves this screen open, with the selection already cleared by startBuy.
                if (payResult != null && (payResult.equals("TRADE_SUCCESS") || payResult.equals("SUCCESS"))) {
                    // The paid list is refreshed first, so the result is delivered and the success
                    // screen opened only once the refresh callback runs. The caller receives
                    // PayActivity's result code and data unchanged.
                    RefreshPaidListUits.getInstance(this).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener(){
                        @Override
                        public void afterFreshPaidListener(){
                            EduLog.i(TAG, "afterFreshPaidListener --- resultCode = " + resultCode);
                            setResult(resultCode, data);
                            finish();
                            
                            VodLog.i("onActivityResult -start PaySuccessActivity");
                            Intent intent = new Intent(PaymentActivity.this, PaySuccessActivity.class);
                            // SINGLE_TOP avoids stacking a second PaySuccessActivity when one is
                            // already on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.go_to_list:
                // Records this resource as the navigation source with type 9009 before opening
                // PrefectureActivity for the zone in mVipID. PaySuccessActivity resets these
                // fields to empty.
                BaseApplication.sSourceId = mResourceId;
                BaseApplication.sSourceType = 9009;
                BaseApplication.sSourceMessage = "";
                Intent intent = new Intent(PaymentActivity.this, PrefectureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The zone screen receives parent type "7002", this resource id as the parent
                // message, and the zone id as a string.
                intent.putExtra("parentType","7002");
                intent.putExtra("parentMsg",mResourceId);
                intent.putExtra("id",""+mVipID);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
