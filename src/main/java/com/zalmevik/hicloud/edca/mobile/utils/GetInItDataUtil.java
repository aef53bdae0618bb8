/*
 * Loads cached startup data into static fields of BaseApplication and turns content entries into
 * activity launches. readInitData fills the MAC and device ID if missing, deserializes an
 * InitializationNew from result.obj in the files directory and copies its views, API mapping and
 * vendor map. It then reads the saved positions from preferences before setPlayVideoSource
 * resolves them, an order that matters because the resolution reads those positions. The two
 * targetNewUIActivityByTypeCode overloads and targetActivityFromNotify map a numeric type code to
 * an activity, and getHttp looks up a mobile API by type code, reloading once on a miss.
 */
package com.zalmevik.hicloud.edca.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalmevik.hicloud.edca.mobile.BaseApplication;
import com.zalmevik.hicloud.edca.mobile.activity.CategoryActivity;
import com.zalmevik.hicloud.edca.mobile.activity.DetailActivity;
import com.zalmevik.hicloud.edca.mobile.activity.PrefectureActivity;
import com.zalmevik.hicloud.edca.mobile.activity.SpecialTopicActivity;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.sdk.domain.Category_ids;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.FilterCell;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.sdk.domain.ThirdPartnerEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class GetInItDataUtil {

    /**
     * Vendor keys whose status is 1, in key-set order; rebuilt on each setPlayVideoSource call and
     * indexed by VIDEOSOURCE_POSITION - 1.
     */
    private static List<Object> mArray;
    private static Object[] mKeyArray;
    private static final String TAG = "GetInItDataUtil";

    /**
     * The cached MAC and device ID are fetched only while null, and without result.obj no setting
     * changes. Checked I/O, class and null-pointer failures are printed and swallowed, so fields
     * assigned before a failure keep their new values.
     */
    public static void readInitData(Context context) {

        if (BaseApplication.macAddress == null) {

            BaseApplication.macAddress = GetDeviceConfig.getMacAddress(context);

        }

        if (BaseApplication.decviceID == null) {
            String deviceId = DeviceConfig.getDeviceId(context);
            BaseApplication.decviceID = deviceId;

        }
        try {
            File file = new File(context.getFilesDir() + "/result.obj");
            if (file.exists()) {
                InputStream input = new FileInputStream(context.getFilesDir() + "/result.obj");
                EduLog.i(TAG, "input=" + input);
                if (input != null) {
                    ObjectInputStream objectIn = new ObjectInputStream(input);
                    InitializationNew initResult = (InitializationNew) objectIn.readObject();
                    // masterViewTitleNew keeps its previous value when the cached object has no
                    // master views, whereas apiMapping and venderMappingNew are overwritten even
                    // with null.
                    if (initResult.getMasterViews() != null) {

                        BaseApplication.masterViewTitleNew = Arrays.asList(initResult.getMasterViews());
                    }

                    BaseApplication.apiMapping = initResult.getApiMapping();
                    BaseApplication.venderMappingNew = initResult.getVenders();
                    // Positions must be loaded before setPlayVideoSource maps them to IDs; a null
                    // vendor map makes that call throw, which lands in the NullPointerException
                    // catch.
                    getVideoPlaySourceID(context);
                    EduLog.i(TAG, "JuEduApplication.DEFINITION_POSITION" + BaseApplication.DEFINITION_POSITION);
                    setPlayVideoSource();

                    objectIn.close();
                }
                input.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the preferences handle on first use; a missing VIDEOSOURCE entry reads as 0, which
     * setPlayVideoSource treats as no source selected, and a missing DEFINITION entry reads as 1.
     */
    private static void getVideoPlaySourceID(Context mContext) {
        EduLog.i(TAG, "JuEduApplication.preference" + BaseApplication.mPreference);
        if (BaseApplication.mPreference == null) {
            BaseApplication.mPreference = mContext.getSharedPreferences("SETTING_PREF", Context.MODE_PRIVATE);
        }
        EduLog.i(TAG, "JuEduApplication.preference2" + BaseApplication.mPreference);
        if (BaseApplication.mPreference != null) {

            BaseApplication.VIDEOSOURCE_POSITION = BaseApplication.mPreference.getInt("VIDEOSOURCE", 0);
            BaseApplication.DEFINITION_POSITION = BaseApplication.mPreference.getInt("DEFINITION", 1);

        }
    }

    /**
     * The scan stops at the first key mapped to null and returns before definition and source are
     * set, so later keys are not examined.
     */
    protected static void setPlayVideoSource() {
        mArray = new ArrayList<Object>();
        Set<String> key = BaseApplication.venderMappingNew.keySet();
        EduLog.i(TAG, "key " + key);
        if (key != null) {
            mKeyArray = key.toArray();
            for (int i = 0; i < mKeyArray.length; i++) {
                if (BaseApplication.venderMappingNew.get(mKeyArray[i]) == null) {
                    return;
                }
                if (BaseApplication.venderMappingNew.get(mKeyArray[i]).getStatus() == 1) {
                    mArray.add(mKeyArray[i]);
                }
                EduLog.i(TAG, "key===" + mKeyArray[i]);

            }
            EduLog.i(TAG, "keyArray " + mKeyArray);
        }
        // Positions 1 and 2 change only DEFINITION_ID and position 3 only DEFINITION, so a value
        // set for an earlier position can persist; positions outside 0..3 change neither field.
        if (String.valueOf(BaseApplication.DEFINITION_POSITION) != null) {
            if (BaseApplication.DEFINITION_POSITION == 0) {
                BaseApplication.DEFINITION = "0";
                BaseApplication.DEFINITION_ID = "3";

            } else if (BaseApplication.DEFINITION_POSITION == 1) {
                BaseApplication.DEFINITION_ID = "2";

            } else if (BaseApplication.DEFINITION_POSITION == 2) {
                BaseApplication.DEFINITION_ID = "1";

            } else if (BaseApplication.DEFINITION_POSITION == 3) {
                BaseApplication.DEFINITION = "0";
            }
        }


        // The position is 1-based over mArray: with mArray ["5", "9"], position 2 selects key "9"
        // and sets VIDEOSOURCE_ID to 9, while 0 or a position past the list leaves the ID
        // unchanged; the key must parse as an integer.
        if (BaseApplication.VIDEOSOURCE_POSITION > 0 && BaseApplication.VIDEOSOURCE_POSITION - 1 < mArray.size()) {
            if (String.valueOf(mArray.get(BaseApplication.VIDEOSOURCE_POSITION - 1)) != null) {
                BaseApplication.VIDEOSOURCE_ID = Integer
                        .valueOf(String.valueOf(mArray.get(BaseApplication.VIDEOSOURCE_POSITION - 1)));
            }

        }
        EduLog.i(TAG, "VIDEOSOURCE_ID " + BaseApplication.VIDEOSOURCE_ID
                + "DEFINITION" + BaseApplication.DEFINITION);

    }

    public static void startUploadlogService(
            Context context, int type, int vendor, List parameterList) {
    }

    /**
     * Type codes 1008, 2005, 1002 and 1001 each start one activity with the facet's ID, adding the
     * title for 2005 and 1001; any other code starts nothing.
     */
    public static void targetNewUIActivityByTypeCode(Context context, FacetNew mFacet, int mIndex) {
        int typeCode = mFacet.getTypeCode();

        List<Category_ids> mCategoryIds;
        if (mFacet.getCategory_ids() != null) {
            mCategoryIds = Arrays.asList(mFacet.getCategory_ids());
            mCategoryIds = new ArrayList<Category_ids>(mCategoryIds);
        } else {
            mCategoryIds = new ArrayList<Category_ids>();
        }

        List<FilterCell> mTypeList;
        if (mFacet.getFilters() != null) {
            mTypeList = Arrays.asList(mFacet.getFilters());
            mTypeList = new ArrayList<FilterCell>(mTypeList);
        } else {
            mTypeList = new ArrayList<FilterCell>();
        }
        String media_id = null;
        String provider_id = null;
        List parameterList = new ArrayList();
        String category_id = "";
        String category_title = "";
        String type_id = "";
        String type_title = "";

        if (typeCode == 2005) {
            type_id = mFacet.getId();
            type_title = mFacet.getTitle();
        }
        if (typeCode == 1001) {
            mFacet.getId();
            mFacet.getTitle();
        }
        if (typeCode == 5002) {
            category_id = mFacet.getId();

            category_title = mFacet.getTitle();
        }

        String versionName = getVersion(context);

        String vendor = Build.MODEL;

        // Codes 1002 and 1003 record the facet ID as the media ID; every other code blanks both
        // the media and provider IDs.
        if (typeCode == 1002 || typeCode == 1003) {
            media_id = mFacet.getId();
        } else {
            media_id = "";
            provider_id = "";
        }

        parameterList.add(type_id);  //特刊id
        parameterList.add(category_id); //频道id
        parameterList.add(category_title);  //频道名称
        parameterList.add(type_title);  //特刊名
        parameterList.add(versionName); // UI版本
        parameterList.add(vendor);  // 机型
        parameterList.add(provider_id);  //提供商id
        parameterList.add(media_id);  //影视id
        Intent intent = new Intent();
        // Only the 1001 branch sets FLAG_ACTIVITY_NEW_TASK, so the other branches need a context
        // that can start an activity without a new task.
        if (typeCode == 1008) {
            intent.putExtra("id", mFacet.getId());
            intent.setClass(context, PrefectureActivity.class);
            context.startActivity(intent);
        } else if (typeCode == 2005) {
            intent.putExtra("id", mFacet.getId());
            intent.putExtra("title", mFacet.getTitle());
            intent.setClass(context, SpecialTopicActivity.class);
            context.startActivity(intent);
        } else if (typeCode == 1002) {
            intent.putExtra("mediaId", mFacet.getId());
            intent.setClass(context, DetailActivity.class);
            context.startActivity(intent);
        } else if (typeCode == 1001) {
            intent.putExtra("id", mFacet.getId());
            intent.putExtra("title", mFacet.getTitle());
            intent.putExtra("isShowPaidIcon",true);
            intent.setClass(context, CategoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);

        }
    }

    /**
     * Only type code 1002 starts anything here: DetailActivity opens in a new, cleared task with
     * the numeric ID turned into a string, after the resource type and message are recorded in
     * BaseApplication.
     */
    public static void targetNewUIActivityByTypeCode(Context context, CategoryInfo.ChannelCategorysDatasEntity.DataEntity entity, int mIndex) {
        int typeCode = entity.getTypeCode();
        String media_id = null;
        String provider_id = null;
        List parameterList = new ArrayList();
        String category_id = "";
        String category_title = "";
        String type_id = "";
        String type_title = "";
        if (typeCode == 2005) {
            type_id = entity.getId() + "";
            type_title = entity.getName();
        }

        if (typeCode == 1001) {
            entity.getId();
            entity.getName();
        }

        if (typeCode == 5002) {

            category_id = entity.getId() + "";
            category_title = entity.getName();
        }

        String versionName = getVersion(context);

        String vendor = Build.MODEL;

        if (typeCode == 1002 || typeCode == 1003) {
            media_id = entity.getId() + "";
        } else {
            media_id = "";
            provider_id = "";
        }

        parameterList.add(type_id);  //特刊id
        parameterList.add(category_id); //频道id
        parameterList.add(category_title);  //频道名称
        parameterList.add(type_title);  //特刊名
        parameterList.add(versionName); // UI版本
        parameterList.add(vendor);  // 机型
        parameterList.add(provider_id);  //提供商id
        parameterList.add(media_id);  //影视id
        Intent intent = new Intent();
        if (typeCode == 1002) {
            VodLog.i("Move", "FILM title " + entity.getName() + "code" + entity.getTypeCode() + "id=" + entity.getId());

            intent.setClass(context, DetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("typeCode", typeCode);
            intent.putExtra("mediaId", entity.getId() + "");
            intent.putExtra("mIndex", mIndex);
            intent.putExtra("vendor", 0L);
            BaseApplication.mResourceType = "1002";
            // The entrance message and the main UI X and Y are joined by commas, e.g. "home,3,1"
            // for entrance "home" at 3 and 1.
            BaseApplication.mResourceMsg = BaseApplication.mEntranceMsg + "," + BaseApplication.mainUIX + "," + BaseApplication.mainUIY;

            context.startActivity(intent);

        }
    }

    public static void targetActivityFromNotify(Context context, String param, String vendor, int mSourceId, String mSourceDetail) {
        List parameterList = new ArrayList();
        int typeCode = 0;
        Gson gson = new Gson();
        List<FilterCell> mTypeList;
        ThirdPartnerEntry gsonParam = null;
        VodLog.d("dispatchActivity--gsonParam==" + param);

        // Malformed JSON leaves gsonParam null and the method does nothing. A non-numeric typeCode
        // throws NumberFormatException out of this method, and a missing one stays 0, which
        // matches no branch.
        try {
            gsonParam = gson.fromJson(param, ThirdPartnerEntry.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (gsonParam != null) {

            String mTypeCode = gsonParam.getTypeCode();
            if (mTypeCode != null) {
                typeCode = Integer.valueOf(mTypeCode);
            }
            String id = gsonParam.getId();
            String title = gsonParam.getTitle();
            if (gsonParam.getFilters() != null) {
                mTypeList = Arrays.asList(gsonParam.getFilters());
                mTypeList = new ArrayList<FilterCell>(mTypeList);
            }

            VodLog.i("GetInItDataUtil", "targetActivityFromNotify --- " + gsonParam + "-- typeCode = " + typeCode + "-- id = " + id + " -- title = " + title);

            // Source ID, source type 9904 and source detail are recorded before dispatch, so they
            // are set even when the type code starts no activity.
            BaseApplication.sSourceId = String.valueOf(mSourceId);
            BaseApplication.sSourceType = 9904;

            BaseApplication.sSourceMessage = mSourceDetail;

            Intent intent = new Intent();
            // Same mapping from type code to activity as the FacetNew overload, using the parsed
            // ID and title.
            if (typeCode == 1008) {
                intent.putExtra("id", id);
                intent.setClass(context, PrefectureActivity.class);
                context.startActivity(intent);
            } else if (typeCode == 2005) {
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.setClass(context, SpecialTopicActivity.class);
                context.startActivity(intent);
            } else if (typeCode == 1002) {
                intent.putExtra("mediaId", id);
                intent.setClass(context, DetailActivity.class);
                context.startActivity(intent);
            } else if (typeCode == 1001) {
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("isShowPaidIcon",true);
                intent.setClass(context, CategoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            }
        }
    }


    /**
     * Returns this package's installed versionName, or "error" if the lookup throws.
     */
    public static String getVersion(Context contex) {
        String name;
        try {
            PackageManager manager = contex.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(contex.getPackageName(), 0);
            name = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
            name = "error";
        }

        return name;
    }


    /**
     * Keys are the type code as a string, e.g. 1002 looks up "1002". A miss triggers one reload of
     * result.obj through readInitData and a second lookup, and the result stays null if the entry
     * or its mobile API is still absent. apiMapping must already be non-null, because the first
     * lookup is not guarded.
     */
    public static String getHttp(Context context, int mTypeCode) {
        String MobileApi = null;
        if (BaseApplication.apiMapping.get(String.valueOf(mTypeCode)) != null) {
            MobileApi = BaseApplication.apiMapping.get(String.valueOf(mTypeCode)).getMobile_api();
        }

        if (MobileApi == null) {
            readInitData(context);
            if (BaseApplication.apiMapping.get("" + mTypeCode) != null) {
                MobileApi = BaseApplication.apiMapping.get(String.valueOf(mTypeCode)).getMobile_api();
            }

        }
        return MobileApi;

    }

}
