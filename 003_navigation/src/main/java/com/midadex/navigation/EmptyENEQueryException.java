package com.midadex.navigation;

/**  Indicates that a tag is being used requiring an
  *  ENE query but the ENE query term is '*' or empty.
  */
public class EmptyENEQueryException extends ENEQueryException
{
    EmptyENEQueryException() { }
    EmptyENEQueryException(String msg) { super(msg); }
}
