/*
 * Round-trips a map, a single DeviceBean and a list of DeviceBean through the shared GsonUtil
 * instance, after BaseAppManage is initialised with the Robolectric application. setUp also calls
 * the five test methods directly, so their bodies run inside setUp as well as when JUnit invokes
 * them.
 */
package com.zalmevik.hiphone.webappbase.htttp;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hiphone.webappbase.device.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GsonUtilTest {
    @Before
    public void setUp() throws Exception {
        // Initialises the app manager with the Robolectric application context before
        // GsonUtil.getInstance() is first reached.
        BaseAppManage.getInstance().init(RuntimeEnvironment.application);
        GsonUtil testAdapter = GsonUtil.getInstance();
        HashMap<String,String> tetsMap = new HashMap<>();
        tetsMap.put("test","test");
        testAdapter.mapToJson( tetsMap);
        testAdapter.toJson( tetsMap);
        DeviceBean testDeviceBean = new DeviceBean();
        testDeviceBean.setName("test");
        List<DeviceBean> testDeviceBeanList = new ArrayList<>();
        testDeviceBeanList.add(testDeviceBean);
        // The list and object cases serialise with toJson and feed the result straight back into
        // toList and toObject, with DeviceBean.class as the target type.
        testAdapter.toList( testAdapter.toJson(testDeviceBeanList),DeviceBean.class);
        testAdapter.toObject( testAdapter.toJson(testDeviceBean),DeviceBean.class);
        getInstance();
        toJson();
        mapToJson();
        toObject();
        toList();

    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void getInstance() throws Exception {
    }

    @Test
    public void toJson() throws Exception {

    }

    @Test
    public void mapToJson() throws Exception {

    }

    @Test
    public void toObject() throws Exception {

    }

    @Test
    public void toList() throws Exception {

    }

}
