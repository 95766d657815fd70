package com.acme.accounting.service.model;

/**
 * One group of the trading account (a balance sheet group whose main parent is 13), with its
 * stock-in-hand account and print sequence; filled by aliasToBean from the group query.
 */
public class TradingGroupViewModel {
    /**
     * The group query fills these by alias through aliasToBean. A renamed field or setter no
     * longer matches its alias and stays unset.
     */
    int groupCode;
    String groupName;
    /**
     * The code of the group's stock-in-hand account.
     */
    int stockInHandAcOpening;
    int printSequence;

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getStockInHandAcOpening() {
        return stockInHandAcOpening;
    }

    public void setStockInHandAcOpening(int stockInHandAcOpening) {
        this.stockInHandAcOpening = stockInHandAcOpening;
    }

    public int getPrintSequence() {
        return printSequence;
    }

    public void setPrintSequence(int printSequence) {
        this.printSequence = printSequence;
    }
}
