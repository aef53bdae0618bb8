/*
 * Builds and parses the paginated EPG channel query exchanged on the local network, in either
 * request or response form. The isRequest flag picks both the payload that payloadToXML writes and
 * the namespace that getNamespace returns, so it must be set before the bean is serialized. A
 * request carries vendor, paging values and a password, and a response carries the services list,
 * each EPGService with its Bouquet children. fromXML fills services by handing the serviceList
 * section to fromXMLToEPGService, which hands each bouquets section to fromXMLBouquet.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.android.util.BaseEntity;
import com.beltenor.base.beans.IgrsBaseBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 局域网电视台请求响应协议
 */
public class RequstEpgChanelBean extends IgrsBaseBean {

	private static final long serialVersionUID = 6133659121662827357L;
	private String vendor;
	private String pwd;
	private int currentPage;
	private int pageSize;
	/**
	 * Defaults to true, so a new bean writes the request form and the request namespace until
	 * setRequest(false) is called.
	 */
	private boolean isRequest = true;
	/**
	 * Filled by fromXML and written by payloadToXML in response mode. getServices returns this
	 * same list and nothing here clears it, so parsing into one bean twice appends the second
	 * result after the first.
	 */
	private List<EPGService> services=new ArrayList<EPGService>();
	
	 

	public List<EPGService> getServices() {
		return services;
	}

	public String payloadToXML() {
		StringBuilder buf = new StringBuilder(100);

		if(!isRequest){
			addIgrsItemStart(buf, "serviceList");
			// Each service contributes the already escaped child-element fragment built by
			// EPGService.payloadToXML as the value of one service item.
			for(EPGService srv:services){
				addSingleItem(buf, "service",srv.payloadToXML());	
			}
			addIgrsItemEnd(buf, "serviceList");
		}else{
			addSingleItem(buf, "vendor", vendor==null?"":EPGService.escapeXml(vendor));
			addSingleItem(buf, "currentPage", String.valueOf(currentPage));
			addSingleItem(buf, "pageSize", String.valueOf(pageSize));
			// A null or empty password is written as an empty value, and any other password goes
			// through escapeXml first.
			addSingleItem(buf, "pwd", pwd==null||pwd.equalsIgnoreCase("")?"":EPGService.escapeXml(pwd));
		}	 
		return buf.toString();
	}

	/**
	 * Reads events until an end tag named serviceList or query. A parser or I/O error prints its
	 * trace and ends the loop instead of propagating. fromXMLToEPGService consumes the serviceList
	 * end tag itself, so this loop normally stops at the closing query tag.
	 */
	public void fromXML(XmlPullParser parser) throws Exception {
		boolean done = false;
		while (!done) {
			int eventType;
			try {
				eventType = parser.next();
			
			// getName returns null for text events, which is why the name is compared only inside
			// the tag branches.
			String curTagName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
			 
				if(curTagName.equals("serviceList")){
					fromXMLToEPGService(parser);
				}
				
			}  else if (eventType == XmlPullParser.END_TAG) {
				if (curTagName.equals("serviceList") || curTagName.equals("query")) {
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

	public boolean isRequest() {
		return isRequest;
	}

	public void setRequest(boolean isRequest) {
		this.isRequest = isRequest;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	

	/**
	 * Called just after a bouquets start tag. It reads until the bouquets end tag, or until the
	 * end of the document. A bouquet is added to the service only on its own end tag.
	 * bouquetName or bouquetId seen before any bouquet start tag is ignored.
	 */
	void fromXMLBouquet(XmlPullParser parser,EPGService EPGService) throws Exception{

		try {
		int eventType = parser.next();
		String curTagName = parser.getName();
		Bouquet bouquet=null;		
		// The loop stops on any event named bouquets, start or end, or at the end of the document.
		// Parser and I/O errors are printed, and the bouquets added so far stay on the service.
		while (eventType != XmlPullParser.END_DOCUMENT&&!"bouquets".equals(curTagName))  {
			if (eventType == XmlPullParser.START_TAG) {
				if (curTagName.equals("bouquet")) {
					// A new bouquet start replaces any bouquet still open, so a bouquet that never
					// reached its end tag is dropped.
					bouquet=new Bouquet();
				} else if (curTagName.equalsIgnoreCase("bouquetName")) {
					// nextText consumes everything through the matching end tag, so the next event
					// read is the one after bouquetName.
					if(bouquet!=null)
						bouquet.setBouquetName(parser.nextText());
				} else if (curTagName.equalsIgnoreCase("bouquetId")) {
					if(bouquet!=null)
						bouquet.setBouquetId(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (curTagName.equals("bouquet")) {
					if(bouquet!=null)
						EPGService.bouquetList.add(bouquet);
				}
				else if (curTagName.equals("bouquets")) {
					return;
				}		 	 
			}
			eventType = parser.next();
			curTagName = parser.getName();
		}
	} catch (XmlPullParserException e) {
		e.printStackTrace();
		
	} catch (IOException e) {
		e.printStackTrace();
		 
	}
		
	}
	
	

	
	/**
	 * Walks the serviceList section. A service start creates a new EPGService, the four text
	 * fields and the bouquets fill it, and its end tag adds it to services. Fields met before any
	 * service start are ignored. Errors print their trace and end the loop, keeping the services
	 * added so far.
	 */
	private void fromXMLToEPGService(XmlPullParser parser) throws Exception{
		boolean isDone = false;
		EPGService  EPGService=null;
		while (isDone == false) {
			try{
			int eventType = parser.next();
			String curTagName = parser.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if (curTagName.equals("service")) {
					EPGService =new EPGService();
				}
                else if(curTagName.equals("serviceId")){
                	if(EPGService!=null)
                	EPGService.setServiceId(parser.nextText());
                }
                else if(curTagName.equals("frequency")){
                	if(EPGService!=null)
                	EPGService.setFrequency(parser.nextText());
                }
                else if(curTagName.equals("serviceName")){
                	if(EPGService!=null)
                	EPGService.setServiceName(parser.nextText());
                }
                else if(curTagName.equals("type")){
                	if(EPGService!=null)
                	EPGService.setType(parser.nextText());
                }
                else if(curTagName.equals("bouquets")){
                	// fromXMLBouquet reads through this bouquets section and returns, and the loop
                	// then continues with the event after it.
                	fromXMLBouquet(parser,EPGService);                                      		
                } 
			} else if (eventType == XmlPullParser.END_TAG) {
				// The add happens at the end tag rather than at the start, so the list receives
				// the service with all its fields set.
				if (curTagName.equals("service") && EPGService!=null) {
					services.add(EPGService);						
				} 
				else if (curTagName.equals("serviceList")) {
					isDone = true;
					break;
				}
			}
		
		}
	catch(XmlPullParserException e)
	{
		e.printStackTrace();
		break;
	} catch(IOException e)
	{
		e.printStackTrace();
		break;
	}
	}
	
	
	}

	@Override
	public String getChildElement() {
		return "query";
	}
   
   /**
    * The namespace follows isRequest, so it matches the payload form that payloadToXML writes.
    */
   public String getNamespace() {
	   if(isRequest)
		   return "http://www.igrs.org/av/epg-service-request";
	   else
		   return "http://www.igrs.org/av/epg-service-response";	   
   }

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	
	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * One channel in a response. bouquetList is created in the constructor, so it is never null,
	 * and fromXMLBouquet appends to the field directly.
	 */
	public static class EPGService extends BaseEntity{

		private String  serviceId;
		private String  frequency; 
		private String  serviceName;
		private String  type; 		
		private List<Bouquet> bouquetList=null;
		
		 
		public EPGService(){
			bouquetList=new ArrayList<Bouquet>();
		}
		
		 
		public List<Bouquet> getBouquetList() {
			return bouquetList;
		}

		public String getServiceId() {
			return serviceId;
		}

		public void setServiceId(String serviceId) {
			this.serviceId = serviceId;
		}

		public String getFrequency() {
			return frequency;
		}

		public void setFrequency(String frequency) {
			this.frequency = frequency;
		}

		public String getServiceName() {
			return serviceName;
		}

		public void setServiceName(String serviceName) {
			this.serviceName = serviceName;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}


		/**
		 * Values are escaped for XML text before being appended. A null field is written as the text
		 * "null", because that is what StringBuilder.append does with a null String.
		 */
		public String payloadToXML(){
			StringBuilder buf = new StringBuilder(100); 
		 
			buf.append("<serviceId>").append(escapeXml(serviceId)).append("</serviceId>");
			buf.append("<frequency>").append(escapeXml(frequency)).append("</frequency>");
			buf.append("<serviceName>").append(escapeXml(serviceName)).append("</serviceName>");
			buf.append("<type>").append(escapeXml(type)).append("</type>");
			// The bouquets element is written even when bouquetList is empty, giving a start tag
			// and an end tag with nothing between them.
			buf.append("<bouquets>");
			for(Bouquet bouquet:bouquetList){
				buf.append("<bouquet>");
				buf.append("<bouquetId>").append(escapeXml(bouquet.getBouquetId())).append("</bouquetId>");
				buf.append("<bouquetName>").append(escapeXml(bouquet.getBouquetName())).append("</bouquetName>");
				buf.append("</bouquet>");
			}				 		 
		 
			return buf.append("</bouquets>").toString();
		}

		/**
		 * Ampersands are replaced first so that the entities added afterwards are not escaped
		 * again. For example, "a<b&c" becomes "a<b&amp;c" and then "a&lt;b&amp;c". Quotes are left
		 * alone, which is enough for element text. The outer bean also uses this method for vendor
		 * and pwd.
		 */
		private static String escapeXml(String s) {
			if (s == null)
				return null;
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}
	
	public static class Bouquet extends BaseEntity{
		private String  bouquetId;
		private String  bouquetName; 
		public String getBouquetId() {
			return bouquetId;
		}
		public void setBouquetId(String bouquetId) {
			this.bouquetId = bouquetId;
		}
		public String getBouquetName() {
			return bouquetName;
		}
		public void setBouquetName(String bouquetName) {
			this.bouquetName = bouquetName;
		}	

	}
	 
}
