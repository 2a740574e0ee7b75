/*
 * Holds one goods record: an int id, a name, a remark, a fee type and an int price, each set and
 * read separately with no checks. Field names start with capitals, and FeeType is written through
 * setFee_type but read through getFeeType.
 */
package com.welnozo.sharepassport.entity.pay;

public class Good {

    private int Id;
    private String Name;
    private String Remark;
    private String FeeType;
    private int Price;

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setFee_type(String FeeType) {
        this.FeeType = FeeType;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getRemark() {
        return Remark;
    }

    public String getFeeType() {
        return FeeType;
    }

    public int getPrice() {
        return Price;
    }
}
