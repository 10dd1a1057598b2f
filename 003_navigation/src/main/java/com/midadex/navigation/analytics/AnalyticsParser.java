package com.midadex.navigation.analytics;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Reads an analytics query in readable format, that is, what the toString() methods of the
 * query nodes write, and builds the nodes. No operator precedence is needed, because every
 * infix expression is in parentheses, and two tokens of lookahead decide every choice.
 * A syntax error throws a SyntaxException naming what was expected and the column.
 */
public class AnalyticsParser
{
	/** The operators of the function forms, by name. ROUND and TRUNC are the ExprFunction ones
	 * here; with an expression as second argument they become ExprBinary.ROUND and TRUNC. */
	private static final Hashtable OPS = new Hashtable();
	static {
		Object[] ops = {
			ExprAggregate.SUM, ExprAggregate.AVG, ExprAggregate.VARIANCE, ExprAggregate.STDDEV,
			ExprAggregate.MIN, ExprAggregate.MAX, ExprAggregate.COUNT, ExprAggregate.COUNTDISTINCT,
			ExprAggregate.MEDIAN, ExprAggregate.ARB,
			ExprBinary.LOG, ExprBinary.MOD, ExprBinary.POWER,
			ExprFunction.ABS, ExprFunction.CEIL, ExprFunction.COS, ExprFunction.EXP,
			ExprFunction.EXTRACT, ExprFunction.FLOOR, ExprFunction.LAG, ExprFunction.LEAD,
			ExprFunction.LN, ExprFunction.ROUND, ExprFunction.SIGN, ExprFunction.SIN,
			ExprFunction.SQRT, ExprFunction.TAN, ExprFunction.TO_DURATION, ExprFunction.TRUNC };
		// Keyed by each op's toString(), which must equal the word used in the query.
		for (int i = 0; i < ops.length; i++)
			OPS.put(ops[i].toString(), ops[i]);
	}

	/** The date parts of TRUNC and EXTRACT, in the order of their codes ExprFunction.SECOND (1)
	 * to ExprFunction.YEAR (10). */
	private static final String[] DATE_PARTS = { "SECOND", "MINUTE", "HOUR", "DAY_OF_WEEK",
		"DAY_OF_MONTH", "DAY_OF_YEAR", "WEEK", "MONTH", "QUARTER", "YEAR" };

	private static final FilterCompare.FilterCompareOp[] COMPARE_OPS = { FilterCompare.EQ,
		FilterCompare.NEQ, FilterCompare.LT, FilterCompare.LTE, FilterCompare.GT, FilterCompare.GTE };

	/** The words that start the clauses after SELECT. */
	private static final String CLAUSES = " FROM WHERE GROUP HAVING ORDER PAGE ";

	private AnalyticsLexer lexer;
	/** Tokens read but not yet taken, and the last one taken. */
	private Vector ahead = new Vector();
	private AnalyticsLexer.Token last;

	/**
	 * Creates a parser reading the tokens of <code>lexer</code>.
	 * @param lexer The lexer over the query.
	 */
	public AnalyticsParser(AnalyticsLexer lexer) {
		this.lexer = lexer;
	}

	/**
	 * Reads a whole query: statements separated by ";".
	 * @return The query read.
	 * @throws SyntaxException if the input is not a query.
	 */
	public AnalyticsQuery parseAnalyticsQuery() throws SyntaxException {
		AnalyticsQuery query = new AnalyticsQuery();
		// At least one statement: empty input fails with "Expected RETURN or DEFINE".
		do {
			query.add(statement());
		} while (accept(";"));
		// Anything left after the last statement is an error.
		if (peek(0).kind != AnalyticsLexer.END)
			throw expected("a clause, ';' or the end of the query");
		return query;
	}

	private Statement statement() {
		Statement s = new Statement();
		// DEFINE hides the statement; RETURN keeps the default.
		if (accept("DEFINE"))
			s.setShown(false);
		else if (!accept("RETURN"))
			throw expected("RETURN or DEFINE");
		s.setName(name("the statement name"));
		expect("AS");
		if (accept("SELECT")) {
			SelectList list = new SelectList();
			// The list is empty only where a clause or the end follows.
			AnalyticsLexer.Token t = peek(0);
			// A token that is neither an expression start nor an end of the list enters the loop,
			// so expr() reports it.
			if (exprAhead() || !(t.kind == AnalyticsLexer.END || at(0, ";")
				|| (t.kind == AnalyticsLexer.WORD && CLAUSES.indexOf(" " + t.value + " ") >= 0))) {
				do {
					Expr e = expr();
					expect("AS");
					list.add(new Select(name("a field name"), e));
				} while (accept(","));
			}
			s.setSelectList(list);
		}
		if (accept("FROM"))
			s.setFromStatementName(name("a statement name"));
		if (accept("WHERE"))
			s.setWhereFilter(filter());
		if (accept("GROUP")) {
			GroupByList list = new GroupByList();
			// GROUP alone yields an empty list; a key may be followed by ':' and an integer.
			if (accept("BY")) {
				do {
					String key = name("a field name");
					list.add(accept(":") ? new GroupBy(key, number()) : new GroupBy(key));
				} while (accept(","));
			}
			s.setGroupByList(list);
		}
		if (accept("HAVING"))
			s.setHavingFilter(filter());
		if (accept("ORDER")) {
			expect("BY");
			OrderByList list = new OrderByList();
			// ORDER BY with no double-quoted name after it gives an empty list.
			if (peek(0).kind == AnalyticsLexer.NAME) {
				do {
					String field = name("a field name");
					boolean asc = accept("ASC");
					// Each field needs ASC or DESC; there is no default direction.
					if (!asc && !accept("DESC"))
						throw expected("ASC or DESC");
					list.add(new OrderBy(field, asc));
				} while (accept(","));
			}
			s.setOrderByList(list);
		}
		if (accept("PAGE")) {
			expect("(");
			int first = number();
			expect(",");
			int count = number();
			expect(")");
			s.setReturnRows(first, count);
		}
		return s;
	}

	private Filter filter() {
		if (accept("NOT")) {
			expect("(");
			Filter f = filter();
			expect(")");
			return new FilterNot(f);
		}
		if (accept("[")) {
			LookupList keys = (LookupList) exprs(new LookupList(), "]");
			expect("IN");
			return new FilterIn(word("a table name"), keys);
		}
		if (!accept("("))
			throw expected("a filter");
		// After '(', a double-quoted name means a comparison: ("f" = 'v') or ("f" IS NOT NULL).
		if (peek(0).kind == AnalyticsLexer.NAME) {
			String field = take().value;
			FilterCompare.FilterCompareOp op = null;
			String value = null;
			if (accept("IS")) {
				op = accept("NOT") ? FilterCompare.IS_NOT_NULL : FilterCompare.IS_NULL;
				expect("NULL");
			}
			else {
				// Two-character operators arrive as single tokens, so '<' never matches the start
				// of "<="; the order here does not matter.
				for (int i = 0; i < COMPARE_OPS.length && op == null; i++)
					if (accept(COMPARE_OPS[i].toString()))
						op = COMPARE_OPS[i];
				if (op == null)
					throw expected("a comparison operator or IS");
				if (peek(0).kind != AnalyticsLexer.VALUE)
					throw expected("a single-quoted value");
				value = take().value;
			}
			expect(")");
			return new FilterCompare(field, op, value);
		}
		if (accept("DVAL")) {
			// Looked-ahead tokens were read from where raw() now rewinds, so they are dropped
			// first.
			ahead.clear();
			String value = lexer.raw(last.end(), '(', ')');
			// raw() has consumed DVAL's own parentheses; this closes the '(' before DVAL, as in
			// (DVAL(value)).
			expect(")");
			return new FilterCompare(null, FilterCompare.DVAL, value);
		}
		// A group: one AND or OR of any number of filters (with one, or none, it is an AND).
		Filter first = at(0, ")") ? null : filter();
		List group = at(0, "OR") ? (List) new FilterOr() : (List) new FilterAnd();
		String join = group instanceof FilterOr ? "OR" : "AND";
		if (first != null) {
			group.add(first);
			while (accept(join))
				group.add(filter());
		}
		if (!accept(")"))
			throw expected(join + " or ')'");
		return (Filter) group;
	}

	private Expr expr() {
		AnalyticsLexer.Token t = peek(0);
		if (t.kind == AnalyticsLexer.NAME)
			return new ExprKey(take().value);
		if (t.kind == AnalyticsLexer.VALUE)
			return new ExprConstant(take().value);
		// Infix arithmetic is always parenthesized, as in ("a" + '1'), so no precedence is needed.
		if (accept("(")) {
			Expr lhs = expr();
			ExprBinary.ExprBinaryOp op = accept("+") ? ExprBinary.PLUS : accept("-") ? ExprBinary.MINUS
				: accept("*") ? ExprBinary.MULTIPLY : accept("/") ? ExprBinary.DIVIDE : null;
			if (op == null)
				throw expected("'+', '-', '*' or '/'");
			Expr rhs = expr();
			expect(")");
			return new ExprBinary(op, lhs, rhs);
		}
		if (!exprAhead())
			throw expected("an expression");
		take();
		if (accept("[")) {
			LookupList keys = (LookupList) exprs(new LookupList(), "]");
			expect(".");
			ahead.clear();
			// The field is taken raw up to the next '"', without unescaping: tbl["k"]."f".
			return new ExprLookup(t.value, lexer.raw(last.end(), '"', '"'), keys);
		}
		expect("(");
		if (t.value.equals("COALESCE"))
			return new ExprCoalesce((CoalesceList) exprs(new CoalesceList(), ")"));
		// exprAhead() has made sure the word is COALESCE or a key of OPS, so op is not null.
		Object op = OPS.get(t.value);
		Expr e = expr();
		if (op instanceof ExprAggregate.ExprAggregateOp) {
			expect(")");
			ExprAggregate agg = new ExprAggregate((ExprAggregate.ExprAggregateOp) op, e);
			// An aggregate's WHERE follows its closing parenthesis: SUM("x") WHERE (...).
			if (accept("WHERE"))
				agg.setFilter(filter());
			return agg;
		}
		if (op instanceof ExprBinary.ExprBinaryOp) {
			expect(",");
			Expr rhs = expr();
			expect(")");
			return new ExprBinary((ExprBinary.ExprBinaryOp) op, e, rhs);
		}
		ExprFunction.ExprFunctionOp fn = (ExprFunction.ExprFunctionOp) op;
		int param = 0;
		if (fn == ExprFunction.ROUND || fn == ExprFunction.TRUNC || fn == ExprFunction.EXTRACT
			|| fn == ExprFunction.LAG || fn == ExprFunction.LEAD) {
			expect(",");
			boolean date = fn == ExprFunction.TRUNC || fn == ExprFunction.EXTRACT;
			// ROUND(e, 2) and TRUNC(e, YEAR) are ExprFunctions, ROUND(e, e) and TRUNC(e, e) ExprBinarys.
			if ((fn == ExprFunction.ROUND || fn == ExprFunction.TRUNC)
				&& !(date ? datePart(peek(0)) > 0 && at(1, ")") : isInt(peek(0)))) {
				Expr rhs = expr();
				expect(")");
				return new ExprBinary(fn == ExprFunction.ROUND ? ExprBinary.ROUND : ExprBinary.TRUNC, e, rhs);
			}
			// ROUND, LAG and LEAD take an integer here; EXTRACT and TRUNC need a date part, code 1
			// to 10.
			if (!date)
				param = number();
			else if ((param = datePart(peek(0))) == 0)
				throw expected("a date part (SECOND ... YEAR)");
			else
				take();
		}
		// One-argument functions keep param 0.
		expect(")");
		return new ExprFunction(fn, e, param);
	}

	/** Reads expressions separated by "," into list, up to <code>close</code>. */
	private List exprs(List list, String close) {
		// An empty list, e.g. "[]", is accepted here; validateSyntax rejects it later.
		if (accept(close))
			return list;
		do {
			list.add(expr());
		} while (accept(","));
		if (!accept(close))
			throw expected("',' or '" + close + "'");
		return list;
	}

	/** Whether an expression starts here: a word starts one only before "[" (a lookup) or, as a
	 * function name, before "(". */
	private boolean exprAhead() {
		AnalyticsLexer.Token t = peek(0);
		// A word such as ABS that is not followed by "(" does not start an expression.
		if (t.kind == AnalyticsLexer.WORD)
			return at(1, "[") || (at(1, "(") && (OPS.containsKey(t.value) || t.value.equals("COALESCE")));
		return t.kind == AnalyticsLexer.NAME || t.kind == AnalyticsLexer.VALUE || at(0, "(");
	}

	/** The code of a date part, or 0 if the token is none. */
	private static int datePart(AnalyticsLexer.Token t) {
		// A non-word token ends the loop at once and gives 0.
		for (int i = 0; t.kind == AnalyticsLexer.WORD && i < DATE_PARTS.length; i++)
			if (DATE_PARTS[i].equals(t.value))
				return i + 1;
		return 0;
	}

	private static boolean isInt(AnalyticsLexer.Token t) {
		// The regex bounds the digits; the long check then rejects out-of-range values: 2147483648
		// matches the regex but returns false.
		if (t.kind != AnalyticsLexer.WORD || !t.value.matches("-?[0-9]{1,10}"))
			return false;
		long value = Long.parseLong(t.value);
		return value == (int) value;
	}

	private int number() {
		if (!isInt(peek(0)))
			throw expected("an integer");
		return Integer.parseInt(take().value);
	}

	private String name(String what) {
		if (peek(0).kind != AnalyticsLexer.NAME)
			throw expected(what + " in double quotes");
		return take().value;
	}

	private String word(String what) {
		if (peek(0).kind != AnalyticsLexer.WORD)
			throw expected(what);
		return take().value;
	}

	private AnalyticsLexer.Token peek(int k) {
		// Fills the lookahead lazily; the parser never looks more than one token past the current
		// one.
		while (ahead.size() <= k)
			ahead.add(lexer.next());
		return (AnalyticsLexer.Token) ahead.get(k);
	}

	private AnalyticsLexer.Token take() {
		peek(0);
		// last is kept so raw() can restart right after the token just taken.
		last = (AnalyticsLexer.Token) ahead.remove(0);
		return last;
	}

	/** Whether the k-th token ahead is the keyword or punctuation s. */
	private boolean at(int k, String s) {
		AnalyticsLexer.Token t = peek(k);
		// Quoted tokens never match, so "AS" in double quotes is a name, not the keyword.
		return (t.kind == AnalyticsLexer.WORD || t.kind == AnalyticsLexer.PUNCT) && t.value.equals(s);
	}

	private boolean accept(String s) {
		if (!at(0, s))
			return false;
		take();
		return true;
	}

	private void expect(String s) {
		if (!accept(s))
			throw expected("'" + s + "'");
	}

	private SyntaxException expected(String what) {
		AnalyticsLexer.Token t = peek(0);
		// Columns are 1-based offsets into the whole query text.
		return new SyntaxException("Expected " + what + " at column " + (t.pos + 1)
			+ ", found " + t);
	}
} /* end AnalyticsParser */
