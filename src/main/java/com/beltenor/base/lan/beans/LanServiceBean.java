/*
 * Exchanges LAN service start-up state between phone and host: whether it runs, whether to open
 * it, a factory id and name, a failure reason code and an extra operation code. The same six
 * values travel two ways, as XML elements through payloadToXML and fromXML, and through an Android
 * Parcel via writeToParcel and CREATOR, which must read them in the order they were written.
 */
package com.beltenor.base.lan.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LanServiceBean extends IgrsBaseBean implements Parcelable {

	/**
	 * LanServiceBean:启动lanserver通信时的数据对象。
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Written under isRunning, while isStartLanService goes under openLanService.
	 */
	private boolean isRequestLanRunning;
	private boolean isStartLanService;
	private String factoryId;
	private String factoryName;
	/**replyPreBeginLanService 在发现lanservice启动失败时代转后主机传递的失败原因：
	 * 0：默认值不做处理， 1：该型号无注册，则不进行任何操作; 2: Ip变更或者网络错误*/
	private int replyPreBeginLanService;
	/**operterAction 当需要进行其它操作时，通知其它操作；
	 * 当此值>0进行特殊处理如果等于1 时关闭主机的网络同步功能，但是不会kill掉igrsmidservice服务 */
	private int operterAction;

	
	
	

	public int getOperterAction() {
		return operterAction;
	}

	public void setOperterAction(int operterAction) {
		this.operterAction = operterAction;
	}

	public int getReplyPreBeginLanService() {
		return replyPreBeginLanService;
	}

	public void setReplyPreBeginLanService(int replyPreBeginLanService) {
		this.replyPreBeginLanService = replyPreBeginLanService;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(String factoryId) {
		this.factoryId = factoryId;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public boolean isRequestLanRunning() {
		return isRequestLanRunning;
	}

	public void setRequestLanRunning(boolean isRequestLanRunning) {
		this.isRequestLanRunning = isRequestLanRunning;
	}

	public boolean isStartLanService() {
		return isStartLanService;
	}

	public void setStartLanService(boolean isStartLanService) {
		this.isStartLanService = isStartLanService;
	}

	public LanServiceBean() {
		super();
	}

	@Override
	public String payloadToXML() {
		StringBuilder xmlBuilder = new StringBuilder();
		addSingleItem(xmlBuilder, "isRunning",
				String.valueOf(isRequestLanRunning));
		addSingleItem(xmlBuilder, "openLanService",
				String.valueOf(isStartLanService));
		// factoryId and factoryName are passed as they are, unlike writeToParcel, which swaps null
		// for an empty string.
		addSingleItem(xmlBuilder, "ID", factoryId);
		addSingleItem(xmlBuilder, "factoryName", factoryName);
		addSingleItem(xmlBuilder, "lanServiceStatus",
				String.valueOf(replyPreBeginLanService));
		addSingleItem(xmlBuilder, "lanServiceOperator",
				String.valueOf(operterAction));
		return xmlBuilder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Booleans go into the parcel as ints, 1 for true and 0 for false, because
		// createFromParcel reads them back with readInt.
		dest.writeInt(this.isRequestLanRunning ? 1 : 0);
		dest.writeInt(this.isStartLanService ? 1 : 0);
		// Null strings are written as empty strings, so a bean read back from a parcel holds ""
		// where the original held null.
		dest.writeString(factoryId == null ? "" : factoryId);
		dest.writeString(factoryName == null ? "" : factoryName);
		dest.writeInt(this.replyPreBeginLanService);
		dest.writeInt(this.operterAction);
	}

	public static final Parcelable.Creator<LanServiceBean> CREATOR = new Parcelable.Creator<LanServiceBean>() {

		@Override
		public LanServiceBean createFromParcel(Parcel source) {
			LanServiceBean p = new LanServiceBean();
			// Reads must match the write order field for field, two ints, two strings, two ints;
			// any reordering shifts every later value.
			p.isRequestLanRunning = source.readInt() != 0;
			p.isStartLanService = source.readInt() != 0;
			p.factoryId = source.readString();
			p.factoryName = source.readString();
			p.replyPreBeginLanService = source.readInt();
			p.operterAction = source.readInt();
			return p;
		}

		@Override
		public LanServiceBean[] newArray(int size) {
			// Required by Parcelable.Creator for typed array creation; the entries start out null.
			return new LanServiceBean[size];
		}

	};
	

	@Override
	public void fromXML(XmlPullParser xpp) throws Exception {

		boolean done = false;
		while (!done) {

			try {
				int eventType = xpp.next();
				String tagName = xpp.getName();

				if (eventType == XmlPullParser.START_TAG) {
					if (tagName.equals("isRunning")) {
						this.setRequestLanRunning(Boolean.parseBoolean(xpp.nextText()));
					} else if (tagName.equals("openLanService")) {
						this.setStartLanService(Boolean.parseBoolean(xpp.nextText()));
					} else if (tagName.equals("factoryName")) {
						setFactoryName(xpp.nextText());
					} else if (tagName.equals("ID")) {
						setFactoryId(xpp.nextText());
					} else if (tagName.equals("lanServiceStatus")) {
						String reason = xpp.nextText();
						// An empty or null reason falls back to "0", so parseInt does not fail on
						// an empty element; other non-numeric text still throws
						// NumberFormatException out of fromXML.
						if (reason == null || reason.equals("")) {
							reason = "0";
						}
						setReplyPreBeginLanService(Integer.parseInt(reason));
					} else if(tagName.equals("lanServiceOperator")) {
						String operter = xpp.nextText();
						if (operter == null || operter.equals("")) {
							operter = "0";
						}
						setOperterAction(Integer.parseInt(operter));
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// Only the closing query tag ends parsing, so all six elements are read in
					// whatever order they arrive.
					if (tagName.equals("query")) {
						done = true;
					}
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}

		}
	}

	@Override
	public String getChildElement() {
		return "query";
	}

	@Override
	public String getNamespace() {
		return "http://www.igrs.org/lan_running_state";
	}

}
