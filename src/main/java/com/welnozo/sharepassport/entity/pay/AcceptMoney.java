/*
 * Holds one chat message whose payload is a money transfer, with sender, session, timing and
 * version fields kept flat on the outer object. The transfer details live in ContentBean but are
 * stored one level down inside a Content wrapper, while callers only ever pass in and get back a
 * ContentBean. setContent builds the wrapper and getContent unwraps it; no other member touches
 * Content. No field is checked or derived, so ranges and formats are whatever the caller supplied.
 */
package com.welnozo.sharepassport.entity.pay;

/**
 * Envelope of a received message, with the payload in ContentBean under content.transaction, the
 * shape the chat's transfer bubble reads. Unset fields keep Java
 * defaults: null for strings and content, 0 for numbers. A missing value therefore looks the same
 * as a real zero.
 */
public class AcceptMoney {
    /**
     * Private, so it is written only by setContent and read only by getContent, which together
     * hide the extra wrapper level from callers.
     */
    private Content content;
    private int contentType;
    private String fromClientId;
    private String fromUserId;
    private String messageId;
    private int messageType;
    private long publishTime;
    private String sessionId;
    private int sessionType;
    private long updateTime;
    private int version;

    /**
     * Allocates a new Content on every call, so a second call replaces the earlier wrapper instead
     * of updating it. The ContentBean reference is stored as given, not copied, so later changes
     * to the caller's bean show through getContent. Passing null still leaves a non-null wrapper
     * that holds null.
     */
    public void setContent(ContentBean content) {
        this.content = new Content();
        this.content.transaction = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setFromClientId(String fromClientId) {
        this.fromClientId = fromClientId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returns null both before any setContent call and after setContent(null), so callers cannot
     * tell those two cases apart. Example: after setContent(b), getContent() returns b itself.
     */
    public ContentBean getContent() {
        return content == null ? null : content.transaction;
    }

    public int getContentType() {
        return contentType;
    }

    public String getFromClientId() {
        return fromClientId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Exists only to add the transaction level to the nesting. Its one field is private and is
     * reached directly from the outer class, which Java allows for nested classes; with no
     * accessors of its own, it cannot be read from outside AcceptMoney.
     */
    public static class Content {
        private ContentBean transaction;
    }

    /**
     * Static nested, so a ContentBean can be built and filled on its own and then handed to
     * setContent. It implements Serializable while AcceptMoney and Content do not, so the transfer
     * details can be serialized without the envelope.
     */
    public static class ContentBean implements java.io.Serializable {
        private long acceptTime;
        /**
         * amount, fee and the four over values are doubles, so decimal sums carry binary
         * floating-point rounding; for example 0.1 + 0.2 does not equal 0.3 exactly.
         */
        private double amount;
        private String coinId;
        private String coinName;
        private long createTime;
        private long expireTime;
        private double fee;
        private double fromOverBegin;
        private double fromOverEnd;
        /**
         * Sender and receiver each keep an id and a name in separate fields, and nothing here
         * keeps this fromUserId in step with the envelope's fromUserId.
         */
        private String fromUserId;
        private String fromUserName;
        private int frozenId;
        private String platformId;
        private String platformLogo;
        private String platformName;
        /**
         * A bare int code with no constants defined for it here, so callers must compare against
         * raw numbers.
         */
        private int status;
        private String text;
        private double toOverBegin;
        private double toOverEnd;
        private String toUserId;
        private String toUserName;
        private String tradeNo;

        public long getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(long acceptTime) {
            this.acceptTime = acceptTime;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCoinId() {
            return coinId;
        }

        public void setCoinId(String coinId) {
            this.coinId = coinId;
        }

        public String getCoinName() {
            return coinName;
        }

        public void setCoinName(String coinName) {
            this.coinName = coinName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public double getFromOverBegin() {
            return fromOverBegin;
        }

        public void setFromOverBegin(double fromOverBegin) {
            this.fromOverBegin = fromOverBegin;
        }

        public double getFromOverEnd() {
            return fromOverEnd;
        }

        public void setFromOverEnd(double fromOverEnd) {
            this.fromOverEnd = fromOverEnd;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public void setFromUserName(String fromUserName) {
            this.fromUserName = fromUserName;
        }

        public int getFrozenId() {
            return frozenId;
        }

        public void setFrozenId(int frozenId) {
            this.frozenId = frozenId;
        }

        public String getPlatformId() {
            return platformId;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }

        public String getPlatformLogo() {
            return platformLogo;
        }

        public void setPlatformLogo(String platformLogo) {
            this.platformLogo = platformLogo;
        }

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public double getToOverBegin() {
            return toOverBegin;
        }

        public void setToOverBegin(double toOverBegin) {
            this.toOverBegin = toOverBegin;
        }

        public double getToOverEnd() {
            return toOverEnd;
        }

        public void setToOverEnd(double toOverEnd) {
            this.toOverEnd = toOverEnd;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getToUserName() {
            return toUserName;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }
}
