/*
 * Holds one bank card's bank id, name and card number as mutable strings, each null until its
 * setter runs.
 */
package com.evrinor.data;

/**
 * Plain holder for one bank card as parsed by JsonResolver.getCardData.
 */
public class CardData {

    private String bankId;
    private String name;
    /**
     * Text keeps leading zeros and any length.
     */
    private String cardNo;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

}
