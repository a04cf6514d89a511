/*
 * Holds one income amount as a BigDecimal, which keeps exact decimal precision.
 */
package com.my.m.income;

import java.math.BigDecimal;

public class IncomeValue {
    public BigDecimal income_value;
}
