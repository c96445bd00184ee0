/*
 * Unchecked exception carrying a message; callers need not declare or catch it.
 */
package org.daldavex.ar;

public class UnRegisterException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public UnRegisterException(String string) {
		super(string);
	}

}
