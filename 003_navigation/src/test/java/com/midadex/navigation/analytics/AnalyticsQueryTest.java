/*
 * Reads analytics query text with parseQuery and builds queries from the node classes, then checks
 * that toString writes back text that parseQuery reads to the same query, and that toWire gives
 * the expected wire form. The first test parses a RETURN and a DEFINE statement and compares both
 * forms exactly, including an int at its maximum. The second test builds every other kind of
 * expression and filter and checks that both forms survive a round trip. The third test checks the
 * parser's error messages and that validateSyntax rejects an empty statement name.
 */
package com.midadex.navigation.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * An analytics query read with parseQuery, or built from the node classes, writes back
 * what parseQuery reads, and its wire form is what is sent; bad queries are rejected.
 */
public class AnalyticsQueryTest {

    /**
     * The text is written in toString's own form: every name is double-quoted, every filter is
     * fully parenthesized, and "geo":2 carries a group-by level.
     */
    private static final String RETURN_TOTALS = "RETURN \"totals\" AS SELECT SUM(\"amount\") AS \"total\", "
        + "(SUM(\"amount\") / COUNT(\"id\")) AS \"mean\" FROM \"base\" "
        + "WHERE (((\"region\"='West') OR (\"region\"='East')) AND NOT((\"year\"<'2000'))) "
        + "GROUP BY \"region\", \"geo\":2 HAVING (\"total\">='100') "
        + "ORDER BY \"total\" DESC, \"region\" ASC PAGE(0, 10)";
    private static final String DEFINE_BASE = "DEFINE \"base\" AS SELECT \"amount\" AS \"amount\"";

    @Test
    public void parsedQueryWritesItselfBack() {
        // The two statements are separated by "; " and come back in that order, the RETURN first
        // and the DEFINE second.
        AnalyticsQuery q = AnalyticsQuery.parseQuery(RETURN_TOTALS + "; " + DEFINE_BASE);
        q.validateSyntax();
        assertEquals(2, q.size());
        assertEquals(RETURN_TOTALS, q.get(0).toString());
        assertEquals(DEFINE_BASE, q.get(1).toString());
        // In the wire form the RETURN statement is marked T and the DEFINE F, "region" without a
        // level is written as region(0) and "geo":2 as geo(2), and PAGE(0, 10) becomes
        // rows(0(10)).
        assertEquals("Q(A(totals(T)FR(base)GBL(region(0)geo(2))"
            + "SL(S((total)SUM(KEY(amount)))S((mean)DIVIDE(SUM(KEY(amount))COUNT(KEY(id)))))"
            + "W(AND(OR(EQ((region)(West))EQ((region)(East)))NOT(LT((year)(2000)))))"
            + "H(GTE((total)(100)))OBL(total(DESC)region(ASC))rows(0(10)))"
            + "A(base(F)SL(S((amount)KEY(amount)))))", q.toWire());
        // Every int reads back, 10 digits too.
        String lastPage = "RETURN \"p\" AS SELECT \"x\" AS \"y\" PAGE(0, 2147483647)";
        // 2147483647 is Integer.MAX_VALUE, the largest page size that reads back; 2147483648 is
        // rejected further down.
        assertEquals(lastPage, AnalyticsQuery.parseQuery(lastPage).toString());
    }

    /** Every other form of expression and filter, built from the classes, reads back to the same
     * readable and wire form (the wire form tells ExprFunction ROUND/TRUNC from ExprBinary ones). */
    @Test
    public void builtQueryReadsBack() {
        LookupList keys = new LookupList();
        keys.add(new ExprKey("region"));
        // The apostrophe in the constant checks escaping; it is written as 'it\'s'.
        keys.add(new ExprConstant("it's"));
        CoalesceList firsts = new CoalesceList();
        firsts.add(new ExprKey("a"));
        firsts.add(new ExprConstant("0"));
        ExprAggregate top = new ExprAggregate(ExprAggregate.MAX, new ExprKey("p"));
        top.setFilter(new FilterIn("Rates", keys));
        // ROUND and TRUNC occur both as ExprFunction and as ExprBinary, so only the wire form
        // tells the two apart.
        Expr[] exprs = {
            new ExprLookup("Rates", "rate", keys),
            new ExprCoalesce(firsts),
            new ExprFunction(ExprFunction.ROUND, new ExprKey("p"), -2),
            new ExprBinary(ExprBinary.ROUND, new ExprKey("p"), new ExprKey("n")),
            new ExprFunction(ExprFunction.TRUNC, new ExprKey("d"), ExprFunction.YEAR),
            new ExprBinary(ExprBinary.TRUNC, new ExprKey("p"), new ExprConstant("1")),
            new ExprFunction(ExprFunction.EXTRACT, new ExprKey("d"), ExprFunction.MONTH),
            new ExprFunction(ExprFunction.LAG, new ExprKey("p"), 1),
            new ExprBinary(ExprBinary.POWER, new ExprFunction(ExprFunction.ABS, new ExprKey("p"), 0),
                new ExprConstant("2")),
            top };
        SelectList selects = new SelectList();
        for (int i = 0; i < exprs.length; i++)
            selects.add(new Select("e" + i, exprs[i]));
        FilterAnd where = new FilterAnd();
        where.add(new FilterCompare("p", FilterCompare.IS_NOT_NULL, null));
        where.add(new FilterCompare(null, FilterCompare.DVAL, "4711"));
        Statement s = new Statement();
        // The name holds a double quote and a backslash, which the written text must escape, as in
        // "by \"kind\\".
        s.setName("by \"kind\\");
        s.setSelectList(selects);
        s.setWhereFilter(where);
        s.setGroupByList(new GroupByList());
        AnalyticsQuery built = new AnalyticsQuery();
        built.add(s);
        built.validateSyntax();

        String text = built.toString();
        // Only the start of the text is checked; the full text is then checked by the round trip.
        assertTrue(text, text.startsWith("RETURN \"by \\\"kind\\\\\" AS SELECT Rates[\"region\", 'it\\'s'].\"rate\" AS \"e0\""));
        AnalyticsQuery read = AnalyticsQuery.parseQuery(text);
        assertEquals(text, read.toString());
        assertEquals(built.toWire(), read.toWire());
    }

    @Test
    public void badQueriesAreRejected() {
        // With columns counted from 1, column 30 is the A of AS, where the parser needs the ')'
        // that closes SUM.
        assertRejected("RETURN \"a\" AS SELECT SUM(\"x\" AS \"y\"", "Expected ')' at column 30");
        assertRejected("RETURN AS SELECT \"x\" AS \"y\"", "Expected the statement name");
        // A trailing semicolon makes the parser expect one more statement.
        assertRejected("RETURN \"a\" AS SELECT \"x\" AS \"y\";", "Expected RETURN or DEFINE");
        assertRejected("RETURN \"a\" AS SELECT \"x\" AS \"y\" PAGE(0, 2147483648)", "Expected an integer");
        // A name that reads but is empty fails validation.
        try {
            // An empty quoted name passes parseQuery; it is validateSyntax that rejects it.
            AnalyticsQuery.parseQuery("RETURN \"\" AS SELECT \"x\" AS \"y\"").validateSyntax();
            fail();
        } catch (SyntaxException e) {
            assertEquals("Statement is not named", e.getMessage());
        }
    }

    private static void assertRejected(String query, String message) {
        try {
            AnalyticsQuery.parseQuery(query);
            fail("read: " + query);
        } catch (SyntaxException e) {
            // Only the start of the message is compared, so text the parser adds after it does not
            // matter.
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}
