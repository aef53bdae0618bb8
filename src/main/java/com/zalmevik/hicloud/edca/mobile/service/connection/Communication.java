/*
 * Holds the constant strings for JSON messages: the keys for a message's type and payload, plus
 * one nested class per message type with its type value and field keys.
 */
package com.zalmevik.hicloud.edca.mobile.service.connection;

public class Communication {

    public static final String MESSAGE_TYPE = "type";
    public static final String MESSAGE = "message";

    public static final class ConnectSuccess {
        /**
         * This type value is the class's fully qualified name.
         */
        public static final String TYPE = ConnectSuccess.class.getName();
    }

    public static final class Connect {
        /**
         * Unlike ConnectSuccess, this type is a fixed literal; the constants after it are this
         * message's field keys.
         */
        public static final String TYPE = "JuEdu";
        public static final String DEVICE = "device";
        public static final String MEDIAID = "mediaid";
        public static final String MEIDACLASS = "meidaclass";
        public static final String STARTPOS = "startpos";
    }


}
