package com.welnozo.sharepassport.entity.pay;

/**
 * The IM message the server returns for a transfer sent; it has the same envelope and trade
 * content as the message of an accepted transfer, and is written to the local IM store as is.
 */
public class PostMoney extends AcceptMoney {
}
