package com.midadex.navigation.analytics;

/**
 * The exception thrown when a syntax error occurs in the Java
 * interface to the Analytics API.
 *  
 */
public class SyntaxException extends java.lang.RuntimeException
{
    SyntaxException()
	{
		super();
	}
	SyntaxException(String s)
	{
		super(s);
	}
}
