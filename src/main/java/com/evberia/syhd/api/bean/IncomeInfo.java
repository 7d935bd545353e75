package com.evberia.syhd.api.bean;

/**
 * The user's earnings: balance is what can be withdrawn.
 */
public class IncomeInfo {
    public double balance;
    public double totalIncome;
}
