package com.midadex.navigation.analytics;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits an analytics query in readable format (as AnalyticsQuery.toString() writes it) into
 * tokens for the AnalyticsParser. Blanks between tokens are skipped.
 */
public class AnalyticsLexer
{
	/** Token kinds: keywords, function and table names and integers are words. */
	static final String WORD = "word";
	static final String PUNCT = "punctuation";
	static final String NAME = "double-quoted name";
	static final String VALUE = "single-quoted value";
	static final String END = "end of query";

	private String text;
	private int pos = 0;

	/**
	 * Creates a lexer over the whole of the query that <code>in</code> yields.
	 * @param in The query in readable format.
	 */
	public AnalyticsLexer(Reader in) {
		StringBuffer buf = new StringBuffer();
		char[] chunk = new char[1024];
		try {
			// The whole query is held in memory, so raw() can restart at any offset.
			for (int n; (n = in.read(chunk)) > 0; )
				buf.append(chunk, 0, n);
		} catch (IOException e) {
			// A read failure surfaces as a SyntaxException, like any syntax error.
			throw new SyntaxException("Cannot read the query: " + e.getMessage());
		}
		text = buf.toString();
	}

	/**
	 * Reads the next token. A quoted name or value is unescaped (a backslash takes the next
	 * character as it is); "-" right before a digit starts a (negative) integer word.
	 */
	Token next() {
		skipBlanks();
		int start = pos;
		// At the end every call returns a fresh END token, so the parser may peek past it.
		if (pos == text.length())
			return new Token(END, "", start, "");
		char c = text.charAt(pos++);
		if (c == '"' || c == '\'') {
			StringBuffer value = new StringBuffer();
			// The closing quote is tested before unescaping, so "a\"b" reads as a"b.
			for (char d; (d = quotedChar(start)) != c; ) {
				if (d == '\\')
					d = quotedChar(start);
				value.append(d);
			}
			return new Token(c == '"' ? NAME : VALUE, value.toString(), start,
				text.substring(start, pos));
		}
		// A '-' directly before a digit starts a negative integer, e.g. -3; on its own it is
		// punctuation.
		if (isWordChar(c) || (c == '-' && pos < text.length() && Character.isDigit(text.charAt(pos)))) {
			while (pos < text.length() && isWordChar(text.charAt(pos)))
				pos++;
		}
		else if ((c == '<' || c == '>') && pos < text.length() &&
			(text.charAt(pos) == '=' || (c == '<' && text.charAt(pos) == '>'))) {
			pos++;
		}
		else if ("()[],;:.=<>+-*/".indexOf(c) < 0) {
			throw new SyntaxException("Unexpected character '" + c + "' at column " + (start + 1));
		}
		String s = text.substring(start, pos);
		// && binds tighter here: the token is a word if it starts with a word character, or is a
		// '-' longer than one character.
		return new Token(isWordChar(c) || c == '-' && s.length() > 1 ? WORD : PUNCT, s, start, s);
	}

	/**
	 * Reads the text between <code>open</code> and the next <code>close</code> as it is, from
	 * the offset <code>from</code> on (blanks before <code>open</code> are skipped). For what
	 * toString() writes without escaping: the field of a lookup and the value of a DVAL.
	 */
	String raw(int from, char open, char close) {
		// Rewinds the lexer: any tokens the parser had already looked at past from are read again.
		pos = from;
		skipBlanks();
		// The close character is found without escapes, so the raw text cannot contain it; from "(
		// a b )" this returns " a b ".
		int end = pos < text.length() && text.charAt(pos) == open ? text.indexOf(close, pos + 1) : -1;
		if (end < 0)
			throw new SyntaxException("Expected " + open + "..." + close + " at column " + (pos + 1));
		String ret = text.substring(pos + 1, end);
		pos = end + 1;
		return ret;
	}

	private void skipBlanks() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private char quotedChar(int start) {
		if (pos == text.length())
			throw new SyntaxException("Unterminated string at column " + (start + 1));
		return text.charAt(pos++);
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	/** A token: its kind, its value (unescaped for quoted ones), where it starts and its text. */
	static class Token {
		final String kind;
		final String value;
		final int pos;
		final String source;

		Token(String kind, String value, int pos, String source) {
			this.kind = kind;
			this.value = value;
			this.pos = pos;
			this.source = source;
		}

		int end() {
			return pos + source.length();
		}

		public String toString() {
			// Kinds are the shared constants, so == compares them.
			return kind == END ? "the end of the query" : source;
		}
	} /* end Token */
} /* end AnalyticsLexer */
