/*
 * Holds a message body as plain public fields with no logic; whether text or transaction is meant
 * to be read follows from the owning message's contentType.
 */
package com.welnozo.tyimlib.core.model;

/**
 * The content of a message: text (201), or the transfer of a 211/212 message. Its fields are the
 * JSON keys of the wire format.
 */
public class TYIMContent {

    public String text;

    public Transaction transaction;

    public static class Transaction {

        public double amount;

        public String text;

        public String platformName;

        public String coinName;

        public String coinId;

        public String tradeNo;
    }
}
