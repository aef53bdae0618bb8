/*
 * Three pull-parser methods share one pattern. At START_DOCUMENT each creates its result with
 * status "0" and signatureVerified "1". At START_TAG one if-chain handles errorPage, errorCode and
 * errorName, and a second, separate chain reads data tags into the current object. At END_TAG
 * finished children are attached to their parents, and errorPage attaches the collected ErrorInfo
 * and sets status "1". Leaf values are read with nextText, which leaves the parser on the leaf's
 * end tag. The following next() steps past it, so only container and errorPage end tags reach the
 * END_TAG branch.
 */
package com.zalmevik.hitv.hicloud.xml;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;
import com.zalmevik.hitv.hicloud.bean.launcher.CategoryInfo;
import com.zalmevik.hitv.hicloud.bean.launcher.CategoryList;
import com.zalmevik.hitv.hicloud.bean.launcher.CategoryPic;
import com.zalmevik.hitv.hicloud.bean.launcher.ContentInfo;
import com.zalmevik.hitv.hicloud.bean.launcher.ContentList;
import com.zalmevik.hitv.hicloud.bean.launcher.VideoInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the launcher XML replies: the category list, the content list and a single video. Each
 * method creates its result at START_DOCUMENT, so any content that gets past the empty check and
 * parses without error yields a non-null object even if no element matched.
 */
public class LauncherParser {

    /**
     * 该方法用于解析一级目录
     * 
     * @param content
     *            一级目录返回结果
     * @return CategoryList 一级目录列表
     * @throws IOException
     */
    public static CategoryList parseCategoryList(String content)
            throws IOException {
        // Null or empty content returns null without parsing.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // The locals act as cursors over the nesting CategoryInfos > CategoryInfo > categoryPics >
        // categoryPic. Each cursor is replaced when its start tag appears, and the tree is joined
        // bottom-up as end tags close.
        CategoryList categoryList = null;
        List<CategoryInfo> categoryInfos = null;
        CategoryInfo categoryInfo = null;
        List<CategoryPic> categoryPics = null;
        CategoryPic categoryPic = null;
        XmlPullParser xmlParser;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlParser = factory.newPullParser();
            xmlParser.setInput(new StringReader(content));
            int eventType = xmlParser.getEventType();
            ErrorInfo errorInfo = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                // 文档开始事件,可以进行数据初始化处理
                case XmlPullParser.START_DOCUMENT:
                    // Defaults in case no errorPage or signatureServer element appears; later tags
                    // overwrite them.
                    categoryList = new CategoryList();
                    categoryList.setStatus("0");
                    categoryList.setSignatureVerified("1");
                    break;
                // 开始元素事件
                case XmlPullParser.START_TAG:
                    // errorPage must precede errorCode and errorName, which write into the
                    // ErrorInfo made here. The ErrorInfo reaches categoryList only when errorPage
                    // closes.
                    if ("errorPage".equalsIgnoreCase(xmlParser.getName())) {
                        errorInfo = new ErrorInfo();

                    } else if ("errorCode"
                            .equalsIgnoreCase(xmlParser.getName())) {
                        errorInfo.setErrorCode(xmlParser.nextText());
                    } else if ("errorName"
                            .equalsIgnoreCase(xmlParser.getName())) {
                        errorInfo.setErrorName(xmlParser.nextText());
                    }
                    // This chain runs even after the error chain matched, but no tag name appears
                    // in both chains, so each tag is handled at most once.
                    if ("objectCount".equalsIgnoreCase(xmlParser.getName())) {
                        // objectCount must be an int. A non-numeric value throws and ends parsing.
                        categoryList.setCount(Integer.parseInt(xmlParser
                                .nextText()));
                    } else if ("CPCode".equalsIgnoreCase(xmlParser.getName())) {
                        categoryList.setCpCode(xmlParser.nextText());
                    } else if ("CategoryInfos".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // A fresh list is made per CategoryInfos element and attached only when
                        // that element closes.
                        categoryInfos = new ArrayList<CategoryInfo>();
                    } else if ("CategoryInfo".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // displayOrder, categoryId, categoryName and categoryPics all apply to the
                        // most recent CategoryInfo until the next one opens.
                        categoryInfo = new CategoryInfo();
                    } else if ("displayOrder".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // displayOrder must be an int and categoryId a long. A value such as "12a"
                        // throws, and the catch below turns the whole result into null.
                        categoryInfo.setDisplayOrder(Integer.parseInt(xmlParser
                                .nextText()));
                    } else if ("categoryId"
                            .equalsIgnoreCase(xmlParser.getName())) {
                        categoryInfo.setCategoryId(Long.parseLong(xmlParser
                                .nextText()));
                    } else if ("categoryName".equalsIgnoreCase(xmlParser
                            .getName())) {
                        categoryInfo.setCategoryName(xmlParser.nextText());
                    } else if ("categoryPics".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // Pics are attached to the category only when categoryPics closes. A
                        // category with no categoryPics element gets no pic list set.
                        categoryPics = new ArrayList<CategoryPic>();
                    } else if ("categoryPic".equalsIgnoreCase(xmlParser
                            .getName())) {
                        categoryPic = new CategoryPic();
                    } else if ("PicSeq".equalsIgnoreCase(xmlParser.getName())) {
                        // PicSeq must be an int; a parse failure nulls the whole result.
                        categoryPic.setPicSeq(Integer.parseInt(xmlParser
                                .nextText()));
                    } else if ("categoryPicUrl".equalsIgnoreCase(xmlParser
                            .getName())) {
                        categoryPic.setCategoryPicUrl(xmlParser.nextText());
                    } else if ("signatureServer".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // A signatureServer element replaces the default "1" with its text.
                        categoryList.setSignatureVerified(xmlParser.nextText());
                    }
                    break;
                // 结束元素事件
                case XmlPullParser.END_TAG:
                    // Order matters on close. A pic joins its list, the list is set on its
                    // category, the category joins categoryInfos, and that list is set on
                    // categoryList. For example, two CategoryInfo elements with one categoryPic
                    // each give a list of two infos, each holding a one-element pic list.
                    if ("errorPage".equalsIgnoreCase(xmlParser.getName())) {
                        categoryList.setErrorInfo(errorInfo);
                        categoryList.setStatus("1");
                    } else if ("categoryPic".equalsIgnoreCase(xmlParser
                            .getName())) {
                        categoryPics.add(categoryPic);
                    } else if ("categoryPics".equalsIgnoreCase(xmlParser
                            .getName())) {
                        categoryInfo.setCategoryPics(categoryPics);
                    } else if ("CategoryInfo".equalsIgnoreCase(xmlParser
                            .getName())) {
                        categoryInfos.add(categoryInfo);
                    } else if ("CategoryInfos".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // Categories reach the result only here, so content without a closing
                        // CategoryInfos tag yields no category list.
                        categoryList.setCategoryInfos(categoryInfos);
                    }
                    break;
                }
                // Advances to the next event; the loop ends at END_DOCUMENT.
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            // Any exception ends parsing and null is returned, as for empty content.
            e.printStackTrace();
            categoryList = null;
        }
        return categoryList;
    }

    /**
     * 该方法用于解析内容
     * 
     * @param content
     *            内容返回结果
     * @return ContentList 内容列表
     * @throws IOException
     */
    public static ContentList parseContentList(String content)
            throws IOException {
        // Null or empty content returns null without parsing.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ContentList contentList = null;
        // The list is created before parsing. Every closed ContentInfo is appended, and the list
        // is attached to the result only when ContentInfos closes.
        List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
        ContentInfo contentInfo = null;
        XmlPullParser xmlParser;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlParser = factory.newPullParser();
            xmlParser.setInput(new StringReader(content));
            int eventType = xmlParser.getEventType();
            ErrorInfo errorInfo = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                // 文档开始事件,可以进行数据初始化处理
                case XmlPullParser.START_DOCUMENT:
                    // Same defaults as the category list: status "0" and signatureVerified "1"
                    // until errorPage or signatureServer changes them.
                    contentList = new ContentList();
                    contentList.setStatus("0");
                    contentList.setSignatureVerified("1");
                    break;
                // 开始元素事件
                case XmlPullParser.START_TAG:
                    // errorPage must open before errorCode and errorName, which fill the ErrorInfo
                    // created here.
                    if ("errorPage".equalsIgnoreCase(xmlParser.getName())) {
                        errorInfo = new ErrorInfo();

                    } else if ("errorCode"
                            .equalsIgnoreCase(xmlParser.getName())) {
                        errorInfo.setErrorCode(xmlParser.nextText());
                    } else if ("errorName"
                            .equalsIgnoreCase(xmlParser.getName())) {
                        errorInfo.setErrorName(xmlParser.nextText());
                    }
                    // objectCount and displayOrder must be ints and objectId a long. Any parse
                    // failure ends parsing.
                    if ("objectCount".equalsIgnoreCase(xmlParser.getName())) {
                        contentList.setCount(Integer.parseInt(xmlParser
                                .nextText()));
                    } else if ("ContentInfo".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // Each ContentInfo element starts a new object, and displayOrder,
                        // objectId, objectName and PicUrl fill the latest one.
                        contentInfo = new ContentInfo();
                    } else if ("displayOrder".equalsIgnoreCase(xmlParser
                            .getName())) {
                        contentInfo.setDisplayOrder(Integer.parseInt(xmlParser
                                .nextText()));
                    } else if ("objectId"
                            .equalsIgnoreCase(xmlParser.getName())) {
                        // objectId and objectName are stored through the category id and category
                        // name setters of ContentInfo.
                        contentInfo.setCategoryId(Long.parseLong(xmlParser
                                .nextText()));
                    } else if ("objectName".equalsIgnoreCase(xmlParser
                            .getName())) {
                        contentInfo.setCategoryName(xmlParser.nextText());
                    } else if ("PicUrl".equalsIgnoreCase(xmlParser.getName())) {
                        contentInfo.setPicUrl(xmlParser.nextText());
                    } else if ("signatureServer".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // A signatureServer element replaces the default "1".
                        contentList.setSignatureVerified(xmlParser.nextText());
                    }
                    break;
                // 结束元素事件
                case XmlPullParser.END_TAG:
                    // errorPage closing attaches the ErrorInfo and flips status to "1".
                    // ContentInfo closing appends the current item, and ContentInfos closing
                    // attaches the list.
                    if ("errorPage".equalsIgnoreCase(xmlParser.getName())) {
                        contentList.setErrorInfo(errorInfo);
                        contentList.setStatus("1");
                    } else if ("ContentInfo".equalsIgnoreCase(xmlParser
                            .getName())) {
                        contentInfos.add(contentInfo);
                    } else if ("ContentInfos".equalsIgnoreCase(xmlParser
                            .getName())) {
                        contentList.setContentInfos(contentInfos);
                    }
                    break;
                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            // Any exception ends parsing and null is returned, as for empty content.
            e.printStackTrace();
            contentList = null;
        }
        return contentList;
    }

    /**
     * 该方法用于解析视频
     * 
     * @param content
     *            视频返回结果
     * @return VideoInfo 视频信息
     * @throws IOException
     */
    public static VideoInfo parseVideoInfo(String content) throws IOException {
        // Null or empty content returns null without parsing.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        VideoInfo videoInfo = null;
        XmlPullParser xmlParser;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            xmlParser = factory.newPullParser();
            xmlParser.setInput(new StringReader(content));
            int eventType = xmlParser.getEventType();
            ErrorInfo errorInfo = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                // 文档开始事件,可以进行数据初始化处理
                case XmlPullParser.START_DOCUMENT:
                    // Defaults for a single video: status "0" and signatureVerified "1".
                    videoInfo = new VideoInfo();
                    videoInfo.setStatus("0");
                    videoInfo.setSignatureVerified("1");
                    break;
                // 开始元素事件
                case XmlPullParser.START_TAG:
                    // errorPage must open before errorCode and errorName so that their ErrorInfo
                    // exists.
                    if ("errorPage".equalsIgnoreCase(xmlParser.getName())) {
                        errorInfo = new ErrorInfo();

                    } else if ("errorCode"
                            .equalsIgnoreCase(xmlParser.getName())) {
                        errorInfo.setErrorCode(xmlParser.nextText());
                    } else if ("errorName"
                            .equalsIgnoreCase(xmlParser.getName())) {
                        errorInfo.setErrorName(xmlParser.nextText());
                    }
                    // Only one VideoInfo is built, so a repeated tag overwrites the earlier value.
                    // objectId must be a long, and a parse failure makes the method return null.
                    if ("objectId".equalsIgnoreCase(xmlParser.getName())) {
                        videoInfo.setVideoId(Long.parseLong(xmlParser
                                .nextText()));
                    } else if ("objectName".equalsIgnoreCase(xmlParser
                            .getName())) {
                        videoInfo.setVideoName(xmlParser.nextText());
                    } else if ("PicUrl".equalsIgnoreCase(xmlParser.getName())) {
                        videoInfo.setVideoPicUrl(xmlParser.nextText());
                    } else if ("objectDesc".equalsIgnoreCase(xmlParser
                            .getName())) {
                        videoInfo.setVideoDesc(xmlParser.nextText());
                    } else if ("onLineUrl".equalsIgnoreCase(xmlParser
                            .getName())) {
                        videoInfo.setOnLineVideoUrl(xmlParser.nextText());
                    } else if ("Score".equalsIgnoreCase(xmlParser.getName())) {
                        // Score is kept as the raw string and not parsed.
                        videoInfo.setVideoScore(xmlParser.nextText());
                    } else if ("signatureServer".equalsIgnoreCase(xmlParser
                            .getName())) {
                        // signatureServer text replaces the default "1".
                        videoInfo.setSignatureVerified(xmlParser.nextText());
                    }
                    break;
                // 结束元素事件
                case XmlPullParser.END_TAG:
                    // errorPage is the only end tag handled here, since the video fields have no
                    // nested containers.
                    if ("errorPage".equalsIgnoreCase(xmlParser.getName())) {
                        videoInfo.setErrorInfo(errorInfo);
                        videoInfo.setStatus("1");
                    }
                    break;
                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception discards the partly built video and returns null.
            videoInfo = null;
        }
        return videoInfo;
    }

}
