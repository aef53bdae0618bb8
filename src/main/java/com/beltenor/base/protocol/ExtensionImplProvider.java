/*
 * Rebuilds the raw XML inside a packet extension element and wraps it in an extension object.
 * parseExtension pulls tokens from the parser one at a time and copies each start tag, end tag,
 * text, comment and similar token into an XmlBuilder. A stack of open child tag names tells it
 * when the enclosing element's own end tag arrives. The returned TopCommonPacketExtension carries
 * the element name and namespace given to the constructor and returns the builder's text as its
 * payload.
 */
package com.beltenor.base.protocol;

import com.beltenor.base.pakects.TopCommonPacketExtension;
import com.beltenor.base.util.XmlBuilder;

import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class ExtensionImplProvider implements PacketExtensionProvider {
    /**
     * Namespace and element name are passed unchanged to every extension this provider returns.
     */
    public String namespace;
    public String elementName;
    public ExtensionImplProvider(String namespace_ns, String elementName) {
        this.namespace = namespace_ns;
        this.elementName = elementName;
    }
    public String getNamespace() {
        return namespace;
    }
    public String getElementName() {
        return elementName;
    }
    @Override
    public PacketExtension parseExtension(XmlPullParser parser)
            throws Exception {
        // nextToken is used rather than next so that comments, entity references, whitespace and
        // similar tokens are reported and copied too.
        boolean done = false;
        int eventType;
        // Holds prefixed names, such as p:item, of child elements that are open but not yet
        // closed; it starts empty, so an end tag seen while it is empty is taken as the
        // extension's own.
        List<String> stack = new LinkedList<String>();
        String fullName;
        String[] prefixes ;
        String[] names ;
        String[] values ;
        String value;
        XmlBuilder xmlBuilder = new XmlBuilder();
        while (!done) {
            eventType = parser.nextToken();
            switch (eventType) {
            case XmlPullParser.START_TAG:
                // The three arrays are filled in step, so entry i of each describes the same
                // attribute.
                prefixes = new String[parser.getAttributeCount()];
                names = new String[parser.getAttributeCount()];
                values = new String[parser.getAttributeCount()];
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    prefixes[i] = parser.getAttributePrefix(i);
                    names[i] = parser.getAttributeName(i);
                    values[i] = parser.getAttributeValue(i);
                }
                stack.add((parser.getPrefix() != null ? parser.getPrefix()
                        + ":" : "")
                        + parser.getName());
                xmlBuilder.writeStartTag(parser.getPrefix(), parser.getName(),
                        prefixes, names, values);
                break;
            case XmlPullParser.END_TAG:
                // An end tag with no open child closes the extension element itself
                if (stack.isEmpty()) {
                    done = true;
                    break;
                }
                String prefix = parser.getPrefix();
                String name = parser.getName();
                xmlBuilder.writeEndTag(prefix, name);
                fullName = (prefix != null ? prefix + ":" : "") + name;
                // Searches from the most recent open tag and drops the match together with
                // everything opened after it; with stack [a, b, c], an end tag b leaves [a]. An
                // end tag matching no entry leaves the stack as it is.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).equals(fullName)) {
                        for (int j = stack.size() - 1; j >= i; j--) {
                            stack.remove(j);
                        }
                        break;
                    }
                }
                break;
            case XmlPullParser.TEXT:
            case XmlPullParser.IGNORABLE_WHITESPACE:
                value = parser.getText();
                xmlBuilder.writeText(value);
                break;
            case XmlPullParser.DOCDECL:
                value = parser.getText();
                xmlBuilder.writeDocDecl(value);
                break;
            case XmlPullParser.CDSECT:
                value = parser.getText();
                xmlBuilder.writeCdSect(value);
                break;
            case XmlPullParser.ENTITY_REF:
                value = parser.getText();
                xmlBuilder.writeEntityRef(value);
                break;
            case XmlPullParser.COMMENT:
                value = parser.getText();
                xmlBuilder.writeComment(value);
                break;
            case XmlPullParser.PROCESSING_INSTRUCTION:
                value = parser.getText();
                xmlBuilder.writeProcessingInstruction(value);
                break;
            // Running out of input also ends the loop, keeping whatever was copied so far.
            case XmlPullParser.END_DOCUMENT:
                done = true;
                break;
            default:
                break;
            }
            if (done) {
                break;
            }
        }
        // The captured builder holds only the text copied during this call.
        return new TopCommonPacketExtension(elementName, namespace) {
            
            @Override
            public String payloadToXML() {
                return xmlBuilder.toString();
            }
        };
    }

}
