package com.midadex.navigation;

/**
 * Exception for module failure. When thrown, it may contain
 * another exception that will be printed out as well.
 */
public class InternalException extends RuntimeException {
	
	// the chained exception that was the cause of this exception.
	Exception e;
	
	InternalException() {
		e = null;
	}
	
	InternalException(String message) {
		super(message);
		e = null;
	}
	
	InternalException(String message, Exception e) {
		super(message);
		this.e = e;
	}
	
	/**
	 * The message stays null here, and only the chained exception holds detail.
	 */
	InternalException(Exception e) {
		super();
		this.e = e;
	}
	
	Exception getRootException() {
		return e;
	}
	
    /**
     * The chained exception is printed after this one. It is never passed to the superclass, so
     * getCause() returns null.
     */
    public void printStackTrace() {
	    super.printStackTrace();
		if (e != null)
            e.printStackTrace();
    }
}
