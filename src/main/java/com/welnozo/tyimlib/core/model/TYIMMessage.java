/*
 * A plain data holder that joins a message's wire fields, its session and the per-device
 * LocalProperty. Only one of content and circleContent is meant to be read, and contentType
 * chooses which.
 */
package com.welnozo.tyimlib.core.model;

/**
 * A message. contentType 201 is text, 211/212 a transfer sent/received (content), 501-504 a
 * circle or article broadcast (circleContent). localProperty is what this device keeps about it.
 */
public class TYIMMessage {

    public String messageId;

    public int messageType;

    public String fromUserId;

    public String fromClientId;

    public long updateTime;

    public int contentType;

    public TYIMContent content;

    public CircleContent circleContent;

    public TYIMSession session;

    /**
     * Created eagerly, so a message built with new never has a null localProperty; CoreStateStore
     * reads localProperty.uniqueMessageId without checking for null.
     */
    public LocalProperty localProperty = new LocalProperty();

    public static class LocalProperty {

        /** Order in which this device stored the message. */
        public long localMessageNumber;

        public String uniqueMessageId;

        /** 1 sent, 2 sending, 3 failed. */
        public int status;

        /** The local user the message is kept for; it is theirs when fromUserId equals it. */
        public String ownerUserId;
    }

    public static class CircleContent {

        public String title;

        public String text;

        public String articleId;

        public String[] attachFileUrls;

        public String[] attachFiles;
    }
}
