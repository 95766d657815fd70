/*
 * Holds the interest settings for one account as a mutable bean: account code and name, group,
 * interest type, rate and a calculation basis code, with plain getters and setters.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;

public class InterestCalculationSettingsModel {

    int accountCode;
    String accountName;
    String group;
    /**
     * interestType and calculationOn accept any int, and both default to 0.
     */
    int interestType;
    /**
     * Starts at 0.00, which is zero with scale 2; the setter replaces it with whatever is passed,
     * including null or a value of another scale.
     */
    BigDecimal interestRate=BigDecimal.ZERO.setScale(2);
    int calculationOn;

    public int getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getInterestType() {
        return interestType;
    }

    public void setInterestType(int interestType) {
        this.interestType = interestType;
    }

    public BigDecimal getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(BigDecimal interestRate) {
        this.interestRate = interestRate;
    }

    public int getCalculationOn() {
        return calculationOn;
    }

    public void setCalculationOn(int calculationOn) {
        this.calculationOn = calculationOn;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
