/*
 * Holds the string constants used to build and read connection messages: the keys for a message's
 * type and body, plus a TYPE value for each message kind and, for Connect, the key names of its
 * fields.
 */
package com.zalmevik.hiphone.webappbase.connection;

public class Communication {
    public static final String MESSAGE_TYPE = "type";
    public static final String MESSAGE = "message";

    public static final class ConnectSuccess {
        /**
         * The literal spells this nested class's own binary name, and renaming or moving the class
         * does not update it.
         */
        public static final String TYPE = "com.zalmevik.hiphone.webappbase.connection.Communication$ConnectSuccess";
    }

    public static final class Connect {
        public static final String TYPE = "JuEdu";
        public static final String MEDIAID = "mediaid";
        public static final String MEIDACLASS = "meidaclass";
        public static final String DEVICE = "device";
        public static final String STARTPOS = "startpos";
    }

}
