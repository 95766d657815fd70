/*
 * A mutable holder of fixed-asset depreciation details: asset, group and purchase data, a fromDate
 * to toDate period, and opening, depreciated and current amounts as BigDecimal. Lombok generates a
 * getter and setter for each field, and nothing is derived or checked.
 */
package com.acme.accounting.data.model;

import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;
import com.acme.common.core.customenum.OperationType;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DepreciationVM  {

    private String entryType;
    private LocalDate date;
    private long fixedAssetItemCode;
    private int fixedAssetMasterCode;
    private String fixedAssetMasterName;
    private int fixedAssetGroupCode;
    private String fixedAssetGroupName;
    private LocalDate fixedAssetPurchaseDate;
    private BigDecimal originalAmount;
    private BigDecimal salvageAmount;
    private LocalDate fromDate;
    private LocalDate toDate;
    private BigDecimal openingAmount;
    private BigDecimal depreciatedAmount;
    private BigDecimal currentAmount;
    private FixedAssetsDepreciationMethod depreciationMethod;
    private String depreciationPercentage;
    /**
     * For a boolean named isProvisional, Lombok generates isProvisional() and setProvisional(), so
     * bean-based mappers see the property as provisional.
     */
    private boolean isProvisional;
    private String locationName;
    private String supplierName;
    private String billNo;
    private int lineItemNo;
    private int lineItemBlockNo;
    private OperationType actionRequest;

}
