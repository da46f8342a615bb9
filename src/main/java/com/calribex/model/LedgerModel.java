/*
 * Mutable bean carrying one ledger row for a pensioner: month and year identifiers, pension
 * components, deductions and payable amounts. Every value, including rates and money, is held as a
 * String with no default, so each getter returns null until its setter runs. No method parses or
 * sums anything; callers supply totals already worked out.
 */
package com.calribex.model;

public class LedgerModel {
    /**
     * Identifier kept as text; no numeric check is made, so any string, including an empty one, is
     * accepted.
     */
    private String FinancialMonthId;

    public String getFinancialMonthId() {
        return FinancialMonthId;
    }

    public void setFinancialMonthId(String financialMonthId) {
        FinancialMonthId = financialMonthId;
    }

    /**
     * Accessors for pensionerLedgerList appear before its declaration further down; Java resolves
     * fields regardless of their order in the class.
     */
    public String getPensionerLedgerList() {
        return pensionerLedgerList;
    }

    public void setPensionerLedgerList(String pensionerLedgerList) {
        this.pensionerLedgerList = pensionerLedgerList;
    }

    /**
     * Holds a list as a single String rather than a collection, so any splitting or parsing is
     * left to the caller.
     */
    private String pensionerLedgerList;
    private String payCommission;
    private String month;
    private String fullName;
    /**
     * Money and rate fields stay as text and keep whatever formatting the setter received, so
     * comparing them is lexical unless a caller parses them.
     */
    private String basiCPension;
    private String typeOfRetirement;
    private String commutationPension;
    private String reducePension;
    private String DARate;
    /**
     * DAAmount is stored independently of DARate and basiCPension; nothing here keeps them
     * consistent.
     */
    private String DAAmount;
    private String FMA;
    private String arrearAmount;
    /**
     * totalAmountPayable and netAmountPayable are not derived from the component fields, so
     * changing one setter leaves the others untouched.
     */
    private String totalAmountPayable	;
    private String itax;
    private String esCess;
    private String recovery;
    private String netAmountPayable;
    /**
     * Like pensionerLedgerList, a list flattened into one String.
     */
    private String financialYearList;

    /**
     * Pairs with FinancialMonthId; both capitalised fields are set through setters whose
     * parameters have lowercase names, so the assignment needs no this prefix.
     */
    private String FinancialYearId;

    public String getPayCommission() {
        return payCommission;
    }

    public void setPayCommission(String payCommission) {
        this.payCommission = payCommission;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getBasiCPension() {
        return basiCPension;
    }

    public void setBasiCPension(String basiCPension) {
        this.basiCPension = basiCPension;
    }

    public String getTypeOfRetirement() {
        return typeOfRetirement;
    }

    public void setTypeOfRetirement(String typeOfRetirement) {
        this.typeOfRetirement = typeOfRetirement;
    }

    public String getCommutationPension() {
        return commutationPension;
    }

    public void setCommutationPension(String commutationPension) {
        this.commutationPension = commutationPension;
    }

    public String getReducePension() {
        return reducePension;
    }

    public void setReducePension(String reducePension) {
        this.reducePension = reducePension;
    }

    public String getDARate() {
        return DARate;
    }

    public void setDARate(String DARate) {
        this.DARate = DARate;
    }

    public String getDAAmount() {
        return DAAmount;
    }

    public void setDAAmount(String DAAmount) {
        this.DAAmount = DAAmount;
    }

    public String getFMA() {
        return FMA;
    }

    public void setFMA(String FMA) {
        this.FMA = FMA;
    }

    public String getArrearAmount() {
        return arrearAmount;
    }

    public void setArrearAmount(String arrearAmount) {
        this.arrearAmount = arrearAmount;
    }

    public String getTotalAmountPayable() {
        return totalAmountPayable;
    }

    public void setTotalAmountPayable(String totalAmountPayable) {
        this.totalAmountPayable = totalAmountPayable;
    }

    public String getItax() {
        return itax;
    }

    public void setItax(String itax) {
        this.itax = itax;
    }

    public String getEsCess() {
        return esCess;
    }

    public void setEsCess(String esCess) {
        this.esCess = esCess;
    }

    public String getRecovery() {
        return recovery;
    }

    public void setRecovery(String recovery) {
        this.recovery = recovery;
    }

    public String getNetAmountPayable() {
        return netAmountPayable;
    }

    public void setNetAmountPayable(String netAmountPayable) {
        this.netAmountPayable = netAmountPayable;
    }

    public String getFinancialYearList() {
        return financialYearList;
    }

    public void setFinancialYearList(String financialYearList) {
        this.financialYearList = financialYearList;
    }

    public String getFinancialYearId() {
        return FinancialYearId;
    }

    public void setFinancialYearId(String financialYearId) {
        FinancialYearId = financialYearId;
    }
}
