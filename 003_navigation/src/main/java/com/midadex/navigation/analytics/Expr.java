package com.midadex.navigation.analytics;

/**
 * An expression that computes a value: a property, a constant, a lookup, or a function,
 * aggregation or arithmetic over other expressions. A <code>Select</code> names one.
 */
public interface Expr extends QueryNode
{
} /* end Expr */
