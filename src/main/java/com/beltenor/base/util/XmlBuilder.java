/*
 * Rebuilds XML text in one StringBuilder as events are fed in order; toString returns everything
 * written so far, and the builder is never reset. Tag names are written as given, and text and
 * attribute values are escaped. Declaration, CDATA, comment and processing-instruction text go out
 * verbatim, so callers pass them as the parser gave them.
 */
package com.beltenor.base.util;

/**
 * Writes XML back out event by event, as a pull parser reports it: tags with their attributes,
 * text (escaped), and the declaration, CDATA, comment and processing-instruction events.
 */
public class XmlBuilder {

	private final StringBuilder buf = new StringBuilder();

	/**
	 * A null or empty prefix gives the bare name; ("x", "a") gives "x:a".
	 */
	private static String qualified(String prefix, String name) {
		return prefix != null && prefix.length() > 0 ? prefix + ":" + name : name;
	}

	/**
	 * Replaces &, <, > and " with entities and passes every other char through; null becomes empty
	 * text. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * The three arrays run in parallel: attribute i is written as
	 * prefixes[i]:names[i]="values[i]", so prefixes and values must be at least as long as names.
	 * No empty-element form is produced, so every start tag needs its own writeEndTag.
	 */
	public void writeStartTag(String prefix, String name, String[] prefixes, String[] names, String[] values) {
		buf.append('<').append(qualified(prefix, name));
		for (int i = 0; i < names.length; i++) {
			buf.append(' ').append(qualified(prefixes[i], names[i])).append("=\"").append(escape(values[i])).append('"');
		}
		buf.append('>');
	}

	public void writeEndTag(String prefix, String name) {
		buf.append("</").append(qualified(prefix, name)).append('>');
	}

	public void writeText(String text) {
		buf.append(escape(text));
	}

	public void writeEntityRef(String text) {
		buf.append(escape(text));
	}

	public void writeDocDecl(String text) {
		// No space is inserted after <!DOCTYPE, so text must start with its own.
		buf.append("<!DOCTYPE").append(text).append('>');
	}

	public void writeCdSect(String text) {
		buf.append("<![CDATA[").append(text).append("]]>");
	}

	public void writeComment(String text) {
		buf.append("<!--").append(text).append("-->");
	}

	public void writeProcessingInstruction(String text) {
		buf.append("<?").append(text).append("?>");
	}

	@Override
	public String toString() {
		return buf.toString();
	}
}
