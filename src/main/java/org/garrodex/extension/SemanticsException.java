/*
 * A RemoteException subtype, so the remote hooks can throw it; the no-argument constructor uses a
 * fixed message.
 */
package org.garrodex.extension;

import java.rmi.RemoteException;

public class SemanticsException extends RemoteException {
	private static final long serialVersionUID = -479079474231759884L;

	public SemanticsException() {
		super("unkown");
	}

	public SemanticsException(String error) {
		super(error);
	}
}
