/*
 * Builds an IgrsBookMarkImpl and returns it wrapped by IgrsFactory.getProxy, cast to the
 * IgrsBookMark interface.
 */
package com.beltenor.base.android.factory;

import com.beltenor.base.android.IgrsBookMark;

public class IgrsBookMarkFactory
{
    public static IgrsBookMark getProxy() {
        IgrsBookMarkImpl igrsBookMarkImpl = new IgrsBookMarkImpl();
        IgrsBookMark igrsPlayVideo = (IgrsBookMark) IgrsFactory.getProxy(igrsBookMarkImpl);
        return igrsPlayVideo;
    }
}
