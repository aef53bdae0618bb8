/*
 * Checks that a SearchFilter returns category id 0 after setCategory_id(0) and setName("test").
 * The other three tests are empty.
 */
package com.zalmevik.hiphone.webappbase.bean;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchFilterTest {

    @Before
    public void setUp() throws Exception {
        // setUp calls the test methods directly, so getCategory_id's body runs before every test,
        // building a new SearchFilter each time, and then runs again as its own test.
        getName();
        getCategory_id();
        setName();
        setCategory_id();
    }


    @Test
    public void getCategory_id() throws Exception {
        SearchFilter searchFilter = new SearchFilter();
        searchFilter.getName();
        searchFilter.getCategory_id();
        searchFilter.setCategory_id(0);
        searchFilter.setName("test");
        // Because the expected value is 0L, assertEquals(long, long) is used, and an int or long
        // result is compared as a number. The name set just before is not checked.
        Assert.assertEquals(0L, searchFilter.getCategory_id());

    }

    @Test
    public void getName() throws Exception {

    }

    @Test
    public void setCategory_id() throws Exception {

    }

    @Test
    public void setName() throws Exception {

    }

    @After
    public void tearDown() throws Exception {

    }
}
