/*
 * Keeps one shared record of a shared storage folder and lists the media and files under it as
 * ResourceInfo entries, each with an HTTP URL built from the device address and a port.
 * setAccessShareDir must be called first, because it supplies the Context used for MediaStore
 * queries and the root that every query and URL is based on. The list methods query the MediaStore
 * image, video and audio tables filtered by a path prefix, or list a folder directly.
 * getSharedFilesList caches its result in sharedFilesList until the root changes.
 */
package com.beltenor.base.services.fileProviders;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.android.util.IgrsTypeHelper;
import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.util.CommonModelUtil;
import com.beltenor.base.util.IgrsTag;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 主要是获取对应的资源列表
 *
 */
public class IgrsResourceManager {

    private static final String TAG = "IgrsResourceManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile IgrsResourceManager igrsResourceManager = null;
    private static boolean DEBUG = IgrsTag.isDebug;

    private Context context;
    public String ipAddress;
    /**
     * Port written into every URL built by getUrlBySharePath.
     */
    public int httpServerPort = 10001;
    /**
     * 2000 means a usable share root was set and 2001 means none; the list methods only query
     * while it is 2000.
     */
    private int setShareResult = 2001;// 设置
    private String shareRoot = null;// 这里直接保存对应的文件夹路径
    /**
     * Root that sharedFilesList was last built for; getSharedFilesList compares against it to
     * decide whether to query again.
     */
    private String previousShareRoot = null;
    /**
     * Cached result shared by getSharedFilesList and getSharedFilesByMediaStore, both of which
     * replace or clear it.
     */
    private List<ResourceInfo> sharedFilesList = new ArrayList<ResourceInfo>();// 保存下可用资源列表

    private IgrsResourceManager() {
    }

    public static IgrsResourceManager getInstance() {
        if (null == igrsResourceManager) {
            synchronized (IgrsResourceManager.class) {
                if (null == igrsResourceManager) {
                    igrsResourceManager = new IgrsResourceManager();
                }
            }
        }
        return igrsResourceManager;
    }

    public void setAccessShareDir(Context context,
                                  String dirPath) {
        // The stored Context is what later MediaStore queries and IP lookup use, so this call must
        // come before any list method.
        this.context = context;
        this.shareRoot = dirPath;
        // An empty or null dirPath marks sharing as off (2001), so the list methods return empty
        // instead of querying.
        this.setShareResult = CommonModelUtil.hasLength(dirPath) ? 2000 : 2001;
    }

    public String getShareRoot() {
        return shareRoot;
    }

    public int removeShare() {
        // Only the root is cleared; getSharedFilesList and getSharedFilesByMediaStore then take
        // their else branch because shareRoot is null, and the URL helpers return null.
        shareRoot = null;
        return 2000;
    }

    public synchronized void setCleanPathPreviousShareRoot() {
        // Setting an empty string, which never equals a root accepted by setAccessShareDir, forces
        // the next getSharedFilesList call to query the MediaStore again.
        previousShareRoot = "";
    }

    public File getFileBySharePath(String path) {
        return new File(shareRoot, path);
    }


    /**
     * 返回的是对应的类型数据
     *
     * @return List<ResourceInfo>
     */
    public synchronized List<ResourceInfo> getSharedFilesList(String flag) {
        // Requires an active share, a root and usable storage; otherwise the cache is emptied and
        // previousShareRoot reset so a later valid call rebuilds it.
        if (setShareResult == 2000
                && shareRoot != null && CommonModelUtil.SDCardCanUse()) {
            // Only queries when the root changed since the last build; for the same root the
            // earlier list is returned without touching the MediaStore.
            if (!shareRoot.equals(previousShareRoot)) {
                if (DEBUG) {
                    Log.d(TAG, "SetSharedFilesList start");
                }
                sharedFilesList = getFileMediaMaterial();
                previousShareRoot = shareRoot;
                if (DEBUG) {
                    Log.d(TAG, "SetSharedFilesList over,"
                            + "sharePath=" + previousShareRoot);
                }
            }
        } else {
            previousShareRoot = null;
            sharedFilesList.clear();
        }
        return sharedFilesList;
    }

    /**
     * 这里处理下path 对应做啊匹配
     *
     * @return
     */
    private List<ResourceInfo> getFileMediaMaterial() {

        // Fixed order, so the result holds all pictures first, then videos, then music.
        IgrsType.FileType positionArray[] = {IgrsType.FileType.pic, IgrsType.FileType.video, IgrsType.FileType.music};
        List<ResourceInfo> dataList = new LinkedList<ResourceInfo>();
        Uri uri = null;
        for (IgrsType.FileType type : positionArray) {
            if (IgrsType.FileType.music == type) {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else if (IgrsType.FileType.pic == type) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (IgrsType.FileType.video == type) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            fillWithData(uri, dataList, type);
        }
        return dataList;
    }


    /**
     * 查找共享目录下的媒体文件并加入列表
     *
     * @param uri
     * @param sharedFilesList
     * @param type
     */
    private void fillWithData(Uri uri, List<ResourceInfo> sharedFilesList, IgrsType.FileType type) {
        ContentResolver contentResolver = context.getContentResolver();
        // All three columns are given as one projection string; the loop below still reads them by
        // index 0, 1 and 2.
        String projection[] = {" _display_name,_data,_size"};
        String sharePath = " _data like ?";
        // Prefix match on the stored file path, e.g. root /sdcard/share matches
        // /sdcard/share/a.jpg and also /sdcard/share2/b.jpg, since no separator is added here.
        String selectionArgs[] = {shareRoot + "%"};
        Cursor cur = contentResolver.query(uri, projection, sharePath,
                selectionArgs, " _id asc ");
        if (cur == null) {
            return;
        }

        while (cur.moveToNext()) {
            // Each row becomes a non-directory entry whose URL comes from getUrlBypath, so it is
            // null if shareRoot has been cleared.
            ResourceInfo resourceInfo = new ResourceInfo(cur.getString(0),
                    cur.getString(1), getUrlBypath(cur.getString(1)),
                    cur.getInt(2), false);
            resourceInfo.setType(type);
            sharedFilesList.add(resourceInfo);
        }
        cur.close();
    }

    public synchronized List<ResourceInfo> getSharedFilesByMediaStore() {
        if (setShareResult == 2000
                && shareRoot != null && CommonModelUtil.SDCardCanUse()) {
            if (DEBUG) {
                Log.d(TAG, "SetSharedFilesList start");
            }
            // Classics type makes getLocalResourceList query audio, images and video with offset 0
            // and page size 10 each, so at most 30 entries; previousShareRoot is not updated here.
            sharedFilesList = getLocalResourceList(IgrsType.FileType.classics,
                    0, 10, null, null);
        } else {
            previousShareRoot = null;
            sharedFilesList.clear();
        }
        return sharedFilesList;
    }

    public List<ResourceInfo> getSharedFilesByBrowsePath(String path) {
        List<ResourceInfo> list = new ArrayList<ResourceInfo>();
        if (setShareResult != 2000
                || shareRoot == null) {
            return list;
        }
        // The path is appended to the root as given, so it is expected to start with a separator,
        // e.g. "/music/".
        String realFilePath = shareRoot + path;
        File dir = new File(realFilePath);
        // Rejects paths such as "/../other" that resolve outside the share root after
        // canonicalisation.
        if (!isInsideRoot(new File(shareRoot), dir)) {
            return list;
        }
        if (!dir.exists() || !dir.isDirectory()) {
            return list;
        }

        for (File file : dir.listFiles()) {
            if (!file.canRead() || file.isHidden()) {
                continue;
            }

            String fileName = file.getName();
            if (file.isDirectory()) {
                // A trailing slash marks folders, so their share path and URL can be passed back
                // as the next browse path.
                fileName += "/";
            }

            // The second argument is the share-relative path, not the absolute file path used by
            // the MediaStore methods.
            ResourceInfo resourceInfo = new ResourceInfo(
                    fileName, path + fileName,
                    getUrlBySharePath(path + fileName),
                    file.length(), file.isDirectory());
            resourceInfo.setType(IgrsTypeHelper.getFileTypeByFile(file));

            list.add(resourceInfo);
        }
        return list;
    }

    public static boolean isInsideRoot(File root, File target) {
        try {
            String rootPath = root.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Adding a separator prevents sibling folders from matching: root /sdcard/share gives
            // prefix /sdcard/share/, so /sdcard/share2/x is outside while /sdcard/share/x and the
            // root itself are inside.
            String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            return targetPath.equals(rootPath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public String getUrlBySharePath(String path) {
        String url = "";
        // The address is looked up once and kept in ipAddress; if the lookup finds nothing it
        // stays null and is tried again on the next call.
        if (null == ipAddress) {
            InetAddress inetAddress = CommonModelUtil
                    .getInetAddress(context);
            if (null != inetAddress) {
                ipAddress = inetAddress.getHostAddress();
            }
        }
        try {
            url = "http://" + ipAddress + ":"
                    + httpServerPort + CommonModelUtil.encodePath(path);
        } catch (UnsupportedEncodingException e) {
            url = "http://" + ipAddress + ":"
                    + httpServerPort + path;
        }
        return url;
    }

    public String getUrlByFile(File file) {
        // getSharePathByFile returns null for missing files or when there is no root, and that
        // null is what gets passed on here.
        return getUrlBySharePath(getSharePathByFile(file));
    }

    public String getUrlBypath(String path) {
        String url = null;
        // Guards getSharePathByPath, which calls startsWith on shareRoot and needs it non-null.
        if (shareRoot != null) {
            url = getUrlBySharePath(getSharePathByPath(path));
        }
        return url;
    }

    public String getSharePathByFile(File file) {
        String path = null;
        if (shareRoot != null && file.exists()) {
            path = getSharePathByPath(file.getPath());
        }
        return path;
    }

    public String getSharePathByPath(String path) {
        String sharePath = null;
        // Strips the root and forces a leading slash: root /sdcard/share or /sdcard/share/ with
        // /sdcard/share/a.jpg both give "/a.jpg"; a path outside the root gives null.
        if (path.startsWith(shareRoot)) {
            sharePath = path.substring(shareRoot.length());
            if (!sharePath.startsWith("/")) {
                sharePath = "/" + sharePath;
            }
        }
        return sharePath;
    }

    public static String getFileNameByPath(String path) {

        String fileName = path;

        // Text after the last slash, e.g. "/music/b.mp3" gives "b.mp3"; a path with no slash is
        // returned whole.
        int index = path.lastIndexOf('/');
        if (index != -1) {
            fileName = path.substring(index + 1);
        }
        return fileName;
    }


    /**
     * 其中的功能主要是通过不同的类型分类数据
     *
     * @param type               : 当前类型只是和本地数据相关
     * @param currentPage        : 查询起始偏移
     * @param pageSize           : 每次查询条数
     * @param cHolderList        : 文件名后缀匹配条件
     * @param externRequstOthers : 外部要求查找的其他参数属性
     * @return List<ResourceInfo>
     */
    public List<ResourceInfo> getLocalResourceList(IgrsType.FileType type, int currentPage, int pageSize, List<String> cHolderList, String externRequstOthers) {

        // Without usable storage an immutable empty list is returned, so callers must not add to
        // it.
        if (!CommonModelUtil.SDCardCanUse()) {
            return Collections.emptyList();
        }

        Uri uri = null;
        if (IgrsType.FileType.music == type) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (IgrsType.FileType.pic == type) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (IgrsType.FileType.video == type) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (IgrsType.FileType.classics == type
                || IgrsType.FileType.unknown == type) {
            // 这里直接就是全页查找的条件
            List<ResourceInfo> allData = new ArrayList<ResourceInfo>();
            // For classics and unknown, each media type is queried with the same offset and page
            // size and the suffix list is not passed, so up to three pages are merged, audio
            // first.
            allData.addAll(fillWithDataWithPage(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, IgrsType.FileType.music, currentPage, pageSize, null, externRequstOthers));
            allData.addAll(fillWithDataWithPage(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IgrsType.FileType.pic, currentPage, pageSize, null, externRequstOthers));
            allData.addAll(fillWithDataWithPage(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, IgrsType.FileType.video, currentPage, pageSize, null, externRequstOthers));
            return allData;
        }
        return fillWithDataWithPage(uri, type, currentPage, pageSize, cHolderList, externRequstOthers);
    }

    /**
     * Builds a MediaStore query limited to files under shareRoot, optionally narrowed by a raw
     * extra clause or file-name suffixes, and pages it with a LIMIT clause put into the sort
     * order.
     */
    private List<ResourceInfo> fillWithDataWithPage(Uri uri, IgrsType.FileType type, int currentPage, int pageSize, List<String> cHolderList, String externRequstOthers) {
        List<ResourceInfo> sharedFilesList = new ArrayList<ResourceInfo>();
        if (null == context) {
            return sharedFilesList;
        }

        if (!CommonModelUtil.hasLength(shareRoot)) {
            return sharedFilesList;
        }


        ContentResolver contentResolver = context.getContentResolver();
        String projection[] = {" _display_name,_data,_size,_id"};
        // 处理下查找路径 暂时二种规则
        String sharePath = " _data like ?";
        List<String> selectionArgs = new ArrayList<String>();
        if (shareRoot != null) {
            if (!shareRoot.endsWith("/")) {
                // The separator keeps sibling folders out: root /sdcard/share becomes pattern
                // /sdcard/share/%, which does not match /sdcard/share2/.
                selectionArgs.add(shareRoot + "/%");
            } else {
                selectionArgs.add(shareRoot + "%");
            }
        }
        StringBuilder strBufBuilder = new StringBuilder();
        strBufBuilder.append(sharePath);
        /**
         * 暴露出用户的接口 最主要的属性
         */
        if (null != externRequstOthers && !externRequstOthers.equalsIgnoreCase("")) {
            strBufBuilder.append(" and ");
            strBufBuilder.append(externRequstOthers);
        } else {
            // 按文件名后缀匹配
            int size = 0;
            if (null != cHolderList) {
                size = cHolderList.size();
            }

            // E.g. suffixes [".mp3", ".wav", ".ogg"] give "_data like ? and ( _display_name like ?
            // or _display_name like ? or _display_name like ? )" with arguments root/%, %.mp3,
            // %.wav, %.ogg.
            if (null != cHolderList && size > 0) {
                strBufBuilder.append(" and ");

                for (int i = 0; i < size; i++) {
                    // A single suffix is added without parentheses, as "and _display_name like ?".
                    if (size == 1) {
                        strBufBuilder.append("_display_name like ?");
                        selectionArgs.add("%" + cHolderList.get(i));
                        break;
                    }
                    if (i == 0) {
                        strBufBuilder.append(" (");
                        strBufBuilder.append(" _display_name like ?");
                        selectionArgs.add("%" + cHolderList.get(i));

                    } else if (i == cHolderList.size() - 1) {
                        strBufBuilder.append(" or _display_name like ?");
                        selectionArgs.add("%" + cHolderList.get(i));
                        strBufBuilder.append(" )");
                    } else {
                        strBufBuilder.append(" or ");
                        strBufBuilder.append(" _display_name like ?");
                        selectionArgs.add("%" + cHolderList.get(i));
                    }
                }
            }

        }
        // currentPage is used directly as the row offset, not a page number: offset 20 with size
        // 10 returns rows 21 to 30 in _id order.
        String sortOrder = " _id asc limit  " + currentPage + "," + pageSize;


        String pathStr = strBufBuilder.toString();
        if (null == contentResolver) {
            return sharedFilesList;
        }
        Cursor cur = contentResolver.query(uri, projection, pathStr,
                selectionArgs.toArray(new String[selectionArgs.size()]), sortOrder);
        if (cur == null) {
            return sharedFilesList;
        }

        // 累计大小超过 99K 后停止读取
        long totalSize = 0;
        // The size check runs before each row is read, so the row that passes the limit is still
        // added: sizes 60K then 50K give 110K and both rows are kept before reading stops.
        while (cur.moveToNext() && totalSize <= (99 * 1024)) {
            ResourceInfo resourceInfo = new ResourceInfo(cur.getString(0),
                    cur.getString(1), getUrlBypath(cur.getString(1)),
                    cur.getInt(2), false);
            totalSize += resourceInfo.getContentSize();
            resourceInfo.setType(type);
            //额外属性信息填充
            resourceInfo.setTitle(cur.getString(0));
            resourceInfo.setAddress(getUrlBypath(cur.getString(1)));
            sharedFilesList.add(resourceInfo);
        }
        cur.close();
        return sharedFilesList;
    }


}
