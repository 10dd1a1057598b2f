package com.midadex.navigation.analytics;

/**
 * A condition that selects rows: a comparison, a lookup (IN), or a logical AND, OR or NOT
 * of other filters. A <code>Statement</code> uses one in its WHERE and HAVING clauses.
 */
public interface Filter extends QueryNode
{
} /* end Filter */
