/*
 * Holds a payment record with a return code, trade number, trade type, prepay id, and int price
 * and fee, each filled by its own setter. No value is checked or derived, and an unset price or
 * fee reads as 0 while unset strings read as null, so a missing value cannot be told apart from
 * zero.
 */
package com.welnozo.sharepassport.entity.pay;

public class PayMessage {

    private String ReturnCode;
    private String OutTradeNo;
    private String TradeType;
    private String PrepayId;
    private int Price;
    private int Fee;


    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public void setOutTradeNo(String OutTradeNo) {
        this.OutTradeNo = OutTradeNo;
    }

    public void setTradeType(String TradeType) {
        this.TradeType = TradeType;
    }

    public void setPrepayId(String PrepayId) {
        this.PrepayId = PrepayId;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public void setFee(int Fee) {
        this.Fee = Fee;
    }



    public String getReturnCode() {
        return ReturnCode;
    }

    public String getOutTradeNo() {
        return OutTradeNo;
    }

    public String getTradeType() {
        return TradeType;
    }

    public String getPrepayId() {
        return PrepayId;
    }

    public int getPrice() {
        return Price;
    }

    public int getFee() {
        return Fee;
    }
}
