/*
 * Holds one recommended item (title, icon, ids, size, file type, timestamp and options) and
 * serializes it two ways. payloadToXML builds the XML element body, wrapping text fields in CDATA
 * and putting empty text in place of a null playNow or pwd. writeToParcel and CREATOR copy it
 * across processes; the parcel form carries receiveDeviceId and the inherited to field, while the
 * XML form carries pwd. playType must be set before either serialization, because both call
 * getTypeValue on it.
 */
package com.beltenor.base.services.commend;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltenor.base.android.util.IgrsType;
import com.beltenor.base.beans.IgrsBaseBean;

import org.xmlpull.v1.XmlPullParser;

public class CommonInfoRecommendBean
        extends IgrsBaseBean
        implements Parcelable {
    private String receiveDeviceId;
    /**
     * 标题
     */
    private String title;
    /**
     * 图标
     */
    private String imgurl;
    private String playNow;
    /**
     * cid
     */
    private String cid;
    /**
     * gid
     */
    private String gid;
    /**
     * 文件大小
     */
    private String filesize;

    /**
     * Kept apart from getNamespace, which always returns a fixed namespace and ignores this field.
     */
    private String namespaces;
    /**
     * 文件类型
     */
    private IgrsType.FileType playType;
    /**
     * Written as a decimal string in XML and as a raw long in the parcel.
     */
    private long timestamp;
    /**
     * 文件密码
     */
    private String pwd;

    public IgrsType.FileType getPlayType() {
        return playType;
    }

    public String getNamespaces() {
        return namespaces;
    }

    public void setNamespaces(String namespaces) {
        this.namespaces = namespaces;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getReceiveDeviceId() {
        return receiveDeviceId;
    }

    public void setReceiveDeviceId(String receiveDeviceId) {
        this.receiveDeviceId = receiveDeviceId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPlayNow(String playNow) {
        this.playNow = playNow;
    }

    public String getPlayNow() {
        return playNow;
    }

    public String getChildElement() {
        return "query";
    }

    public String getNamespace() {
        return "http://www.igrs.org/extension#c3ti#video";
    }

    public void setPlayType(IgrsType.FileType playType) {
        this.playType = playType;
    }

    public void fromXML(XmlPullParser parser)
            throws Exception {
    }

    public CommonInfoRecommendBean clone()
            throws CloneNotSupportedException {
        return (CommonInfoRecommendBean) super.clone();
    }

    /**
     * title, imgurl and gid go inside CDATA so that characters such as ampersands or angle
     * brackets do not break the XML; cid and filesize are inserted as they are. With string
     * concatenation a null title turns into the literal text null inside its CDATA section.
     */
    public String payloadToXML() {
        StringBuilder xml = new StringBuilder();

        addSingleItem(xml, "title", "<![CDATA[" + title + "]]>");
        addSingleItem(xml, "imgurl", "<![CDATA[" + imgurl + "]]>");
        addSingleItem(xml, "cid", cid);
        addSingleItem(xml, "gid", "<![CDATA[" + gid + "]]>");
        addSingleItem(xml, "filesize", filesize);
        // The enum is sent as its numeric value; a null playType throws NullPointerException here.
        String typeValue = String.valueOf(playType.getTypeValue());
        addSingleItem(xml, "type", typeValue);
        addSingleItem(xml, "timestamp", String.valueOf(timestamp));
        // A null playNow yields an empty playNow element rather than the text null.
        addSingleItem(xml, "playNow", playNow == null ? "" : playNow);
        addSingleItem(xml, "pwd", pwd == null ? "" : pwd);

        return xml.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Null strings are written as empty strings, so after a round trip such a field reads back as
     * an empty string, not null. The write order must match the read order in createFromParcel
     * exactly.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiveDeviceId == null ? "" : receiveDeviceId);
        dest.writeString(title == null ? "" : title);
        dest.writeString(imgurl == null ? "" : imgurl);
        dest.writeString(cid == null ? "" : cid);
        dest.writeString(gid == null ? "" : gid);
        dest.writeString(filesize == null ? "" : filesize);
        // Only the numeric type value crosses the parcel; getFileTypeByValue maps it back on the
        // other side.
        dest.writeInt(playType.getTypeValue());
        dest.writeLong(timestamp);
        dest.writeString(playNow == null ? "" : playNow);
        dest.writeString(to == null ? "" : to);
    }

    public static final Parcelable.Creator<CommonInfoRecommendBean> CREATOR = new Parcelable.Creator<CommonInfoRecommendBean>() {

        // Reads fields in exactly the order writeToParcel wrote them; fields the parcel does not
        // carry, such as pwd and namespaces, keep their defaults.
        public CommonInfoRecommendBean createFromParcel(Parcel parcel) {
            CommonInfoRecommendBean recommendBean = new CommonInfoRecommendBean();
            recommendBean.receiveDeviceId = parcel.readString();
            recommendBean.title = parcel.readString();
            recommendBean.imgurl = parcel.readString();
            recommendBean.cid = parcel.readString();
            recommendBean.gid = parcel.readString();
            recommendBean.filesize = parcel.readString();
            recommendBean.playType = IgrsType.FileType.getFileTypeByValue(parcel.readInt());
            recommendBean.timestamp = parcel.readLong();
            recommendBean.playNow = parcel.readString();
            recommendBean.to = parcel.readString();
            return recommendBean;
        }

        public CommonInfoRecommendBean[] newArray(int size) {
            return new CommonInfoRecommendBean[size];
        }
    };
}
