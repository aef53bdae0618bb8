/*
 * Parses incoming IGRS extensions for Smack. parseExtension steps through events to an application
 * start tag and picks a helper by that element's namespace. Each reading helper fills its own
 * extension type and stops at an application or query end tag or at the end of the document.
 * Parser and I/O errors are printed, and the partly filled extension is returned. Two namespaces
 * get an empty ResourceReplyExt without any further reading.
 */
package com.beltenor.base.lan.packet;

import com.beltenor.base.android.util.IgrsTypeHelper;
import com.beltenor.base.android.util.ResourceInfo;
import com.beltenor.base.pakects.extensions.ResourceMultiMediaPacketExtension;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 本地交互解析器
 */
public class IgrsLanExtProvider implements PacketExtensionProvider {
    public IgrsLanExtProvider() {

    }

    public PacketExtension parseExtension(XmlPullParser pullParser)
		    throws Exception {
	// The loop also stops on any event named query, so reading never runs past the enclosing query
	// element.
	int eventType = pullParser.next();
	String curTagName = pullParser.getName();
	PacketExtension packetExtension = null;
	while (eventType != XmlPullParser.END_DOCUMENT && !"query".equals(curTagName)) {
	    if (eventType == XmlPullParser.START_TAG) {
		if (curTagName.equals("application")) {
		    // The namespace comes from the xmlns attribute on the application element, as
		    // IgrsLanExt.toXML writes it. An application element with any other namespace is
		    // passed over, and the loop goes on to its end tag.
		    String namespace = pullParser.getNamespace();
		    if (namespace.equals("http://www.igrslink.com/media#lan")) {
			packetExtension = parserLocal(namespace, pullParser);
			break;
		    } else if (namespace.equals("http://www.igrslink.com/qiyi#video")) {
			packetExtension = parserQiYi(namespace, pullParser);
			break;
		    } else if (namespace
				    .equals("http://www.igrslink.com/resource#get")) {
			packetExtension = parserQueryReturnFile(namespace,
					pullParser);
			break;
		    } else if (namespace
				    .equals("http://www.igrslink.com/resource#result")) {
			packetExtension = parserReturnFile(namespace, pullParser);
			break;
		    } else if (namespace
				    .equals("http://www.igrslink.com/tv#command")) {
			packetExtension = parserTvCommand(namespace, pullParser);
			break;
		    } else if (namespace
				    .equals("http://www.igrslink.com/video")) {
			// keeps reading until the closing query/application tag
			packetExtension = parserCommonMultiMedia(namespace,
					pullParser);
		    }
		}
	    } else if (eventType == XmlPullParser.END_TAG) {
		// Reaching the end of an application or query element without a known namespace leaves
		// packetExtension null, and the method returns that null.
		if (curTagName.equals("application") || curTagName.equals("query")) {
		    break;
		}
	    }
	    eventType = pullParser.next();
	    curTagName = pullParser.getName();
	}
	return packetExtension;
    }

    /**
     * Returns an empty reply without reading the parser. parseExtension breaks right after,
     * leaving the remaining events of the element for the caller.
     */
    private ResourceReplyExt parserLocal(String namespace,
		    XmlPullParser pullParser) {
	ResourceReplyExt igrsRequestExt = new ResourceReplyExt();
	return igrsRequestExt;
    }

    private ResourceReplyExt parserQiYi(String namespace,
		    XmlPullParser pullParser) {
	ResourceReplyExt igrsRequestExt = new ResourceReplyExt();
	return igrsRequestExt;
    }

    /**
     * Collects resource entries. A resource start tag opens a ResourceInfo, its type, name, url
     * and size children fill it, and its end tag hands it to addResourceInfo, which keeps it only
     * when a url was set. Reading also stops at a root end tag. A non-numeric size throws
     * NumberFormatException out of the method, because that exception is not among the caught
     * ones.
     */
    private ResourceReplyExt parserReturnFile(String namespace,
		    XmlPullParser pullParser) {
	ResourceReplyExt igrsLanPacketExt = new ResourceReplyExt();
	try {
	    int eventType = pullParser.next();
	    String curTagName = pullParser.getName();
	    // 解析节点
	    ResourceInfo resourceInfo = null;
	    while (eventType != XmlPullParser.END_DOCUMENT && !"query".equals(curTagName)) {
		if (eventType == XmlPullParser.START_TAG) {
		    if (curTagName.equals("resource")) {
			resourceInfo = new ResourceInfo();
		    } else if (curTagName.equals("type")) {
			resourceInfo.setType(IgrsTypeHelper.getFileType(pullParser.nextText()));
		    } else if (curTagName.equals("name")) {
			resourceInfo.setName(pullParser.nextText());
		    } else if (curTagName.equals("url")) {
			resourceInfo.setUrl(pullParser.nextText());
		    } else if (curTagName.equals("size")) {
			resourceInfo.setSize(Long.parseLong(pullParser.nextText()));
		    }
		} else if (eventType == XmlPullParser.END_TAG) {
		    if (curTagName.equals("resource")) {
			// 存储
			igrsLanPacketExt.addResourceInfo(resourceInfo);
			resourceInfo = null;
		    } else if (curTagName.equals("root")
				    || curTagName.equals("application")
				    || curTagName.equals("query")) {
			break;
		    }
		}
		eventType = pullParser.next();
		curTagName = pullParser.getName();
	    }
	} catch (XmlPullParserException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return igrsLanPacketExt;
    }

    /**
     * Reads only the first command element. Its five attributes are copied, and any absent
     * attribute comes back null from getAttributeValue. setBody then rebuilds the body from the
     * copied values, because the setters alone do not change it.
     */
    private IgrsLanTvCommandExt parserTvCommand(String namespace,
    		XmlPullParser pullParser) {
    	IgrsLanTvCommandExt igrsLanTvCommandExt = new IgrsLanTvCommandExt();
		try {
		    int eventType = pullParser.next();
		    String curTagName = pullParser.getName();
		    // 解析节点
		    // <command class="av.pc" type="server,audio" param="ipaddr,203.0.113.11"
		    // ctrl="write" value="100"/>
		    while (eventType != XmlPullParser.END_DOCUMENT && !"query".equals(curTagName)) {
				if (eventType == XmlPullParser.START_TAG) {
				    if (curTagName.equals("command")) {
				    	igrsLanTvCommandExt.setCmdClass(pullParser
								.getAttributeValue(null, "class"));
				    	igrsLanTvCommandExt.setCmdType(pullParser
								.getAttributeValue(null, "type"));
				    	igrsLanTvCommandExt.setCmdParam(pullParser
								.getAttributeValue(null, "param"));
				    	igrsLanTvCommandExt.setCmdCtrl(pullParser
								.getAttributeValue(null, "ctrl"));
				    	igrsLanTvCommandExt.setCmdValue(pullParser
								.getAttributeValue(null, "value"));
				    // 存储
				    	igrsLanTvCommandExt.setBody();
				    	// Breaking here leaves the parser on the command start tag, and
				    	// parseExtension returns right after without reading further.
				    	break;
				    }
				} else if (eventType == XmlPullParser.END_TAG) {
					 if (curTagName.equals("application")
						    || curTagName.equals("query")) {
						break;
					}
				}
		
				eventType = pullParser.next();
				curTagName = pullParser.getName();
		    }
		} catch (XmlPullParserException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return igrsLanTvCommandExt;
    }
 
    /**
     * Unknown child tags are skipped. Reading ends at an application or query end tag, or at the
     * end of the document.
     */
    private ResourceMultiMediaPacketExtension parserCommonMultiMedia(
		    final String namespace, final XmlPullParser pullParser) {
	// The result always uses the fixed query element and namespace, whatever namespace argument is
	// passed in.
	final ResourceMultiMediaPacketExtension resultPacketExt = new ResourceMultiMediaPacketExtension(
			"query",
			"http://www.igrs.org/spec2.0/extenstion");

	try {
	    int eventType = pullParser.next();
	    String curTagName = pullParser.getName();
	    while (eventType != XmlPullParser.END_DOCUMENT && !"query".equals(curTagName)) {
		if (eventType == XmlPullParser.START_TAG) {
		    if (curTagName.equals("title")) {// 名字
			resultPacketExt.setTitle(pullParser.nextText());
		    } else if (curTagName.equals("imgurl")) {
			resultPacketExt.setImgurl(pullParser.nextText());
		    } else if (curTagName.equals("cid")) {
		    	resultPacketExt.setCid(pullParser.nextText());
		    } else if (curTagName.equals("gid")) {
		    	resultPacketExt.setGid(pullParser.nextText());
		    } else if (curTagName.equals("type")) {
		    	resultPacketExt.setType(pullParser.nextText());
		    } else if (curTagName.equals("timestamp")) {
		    	// The timestamp text is stored as the offset.
		    	resultPacketExt.setOffset(pullParser.nextText());
		    } else if (curTagName.equals("filesize")) {
		    	resultPacketExt.setFilesize(pullParser.nextText());
		    }
		} else if (eventType == XmlPullParser.END_TAG) {
		    if (curTagName.equals("application")
			    || curTagName.equals("query")) {
			break;
		    }
		}
		eventType = pullParser.next();
		curTagName = pullParser.getName();
	    }
	} catch (XmlPullParserException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}

	return resultPacketExt;
    }

    /**
     * Reads a paged file request. Empty pageSize and currentPage texts are replaced before
     * parsing: an empty pageSize gives 10, and an empty currentPage gives a start index of 0. Any
     * other non-numeric text, including spaces, makes Integer.parseInt throw NumberFormatException
     * out of the method.
     */
    private ResourceRequestExt parserQueryReturnFile(String namespace,
		    XmlPullParser pullParser) {
	ResourceRequestExt requestExt = new ResourceRequestExt();
	try {
	    int eventType = pullParser.next();
	    String curTagName = pullParser.getName();
	    while (eventType != XmlPullParser.END_DOCUMENT && !"query".equals(curTagName)) {
		if (eventType == XmlPullParser.START_TAG) {
		    if (curTagName.equals("pageSize")) {
				String strSize = pullParser.nextText();
				if("".equalsIgnoreCase(strSize)) {
					strSize = "10";
				}
				requestExt.setPageSize(Integer.parseInt(
							strSize));
		    } else if (curTagName.equals("currentPage")) {
			String currentPage = pullParser.nextText();
			if ("".equalsIgnoreCase(currentPage)) {
				currentPage = "0";
			}
			// currentPage is passed on unchanged as the start index, so page 2 arrives as
			// setStartIndex(2), with no multiplication by the page size here.
			requestExt.setStartIndex(Integer.parseInt(currentPage));
		    } else if (curTagName.equals("type")) {
			requestExt.setType(pullParser.nextText());
		    } else if (curTagName.equals("filter")) {
			requestExt.setFilter(pullParser.nextText());
		    } else if (curTagName.equals("password")) {
				requestExt.setPassword(pullParser.nextText());
			}
		} else if (eventType == XmlPullParser.END_TAG) {
		    if (curTagName.equals("application")
			    || curTagName.equals("query")) {
			break;
		    }
		}
		eventType = pullParser.next();
		curTagName = pullParser.getName();
	    }
	} catch (XmlPullParserException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return requestExt;
    }
}
