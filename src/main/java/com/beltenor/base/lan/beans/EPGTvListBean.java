/*
 * Holder for EPGProgram, a serializable event record filled through setters and written as flat
 * XML elements in a fixed order. There are no getters, so its fields leave only through
 * payloadToXML or serialization.
 */
package com.beltenor.base.lan.beans;

import com.beltenor.base.android.util.BaseEntity;

/**
 * The EPG program list; each program is one event of a channel.
 */
public class EPGTvListBean {

	public static class EPGProgram extends BaseEntity {

		private static final long serialVersionUID = 1L;

		private String eventId;
		private String serviceId;
		private String frequency;
		private String programName;
		private String date;
		private String startTime;
		private String duration;
		private String description;

		public void setEventId(String eventId) {
			this.eventId = eventId;
		}

		public void setServiceId(String serviceId) {
			this.serviceId = serviceId;
		}

		public void setFrequency(String frequency) {
			this.frequency = frequency;
		}

		public void setProgramName(String programName) {
			this.programName = programName;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		/**
		 * A null value still writes the empty pair, e.g. <date></date>; text is escaped, so a name
		 * "A&B" goes out as A&amp;B.
		 */
		private static void add(StringBuilder buf, String name, String value) {
			buf.append('<').append(name).append('>');
			if (value != null) {
				buf.append(org.jivesoftware.smack.util.StringUtils.escapeForXML(value));
			}
			buf.append("</").append(name).append('>');
		}

		/** The program's fields as the elements the EPG providers read. */
		public String payloadToXML() {
			// The element order here is the order readers see; keep it when adding fields.
			StringBuilder buf = new StringBuilder(100);
			add(buf, "eventId", eventId);
			add(buf, "serviceId", serviceId);
			add(buf, "frequency", frequency);
			add(buf, "programName", programName);
			add(buf, "date", date);
			add(buf, "startTime", startTime);
			add(buf, "duration", duration);
			add(buf, "description", description);
			return buf.toString();
		}
	}
}
