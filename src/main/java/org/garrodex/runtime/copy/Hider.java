package org.garrodex.runtime.copy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.server.RemoteObject;

/**
 * Carries one value by copy: an exported remote object as serialized bytes, any other Serializable
 * as the object itself.
 */
public class Hider<T> implements Serializable {

	private static final long serialVersionUID = 1935698713874917466L;
private Serializable _representation;
	/**
	 * True when _representation holds the serialized form of a remote object, not a value that
	 * is itself a byte[].
	 */
	private boolean _serialized;
	
	public boolean setObject(T toHide) {

    try {
		// The result is unused; this is only a test. A non-Remote value throws ClassCastException,
		// and an unexported one throws NoSuchObjectException.
		RemoteObject.toStub((Remote) toHide);
		// toHide is an exported remote object: keep its serialized form.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(toHide);
			// The bytes are a snapshot taken now, so later changes to toHide are not seen by
			// getObject.
			_representation = baos.toByteArray();
			_serialized = true;
			return true;
		} catch (IOException e) {
			// A serialization failure propagates unchecked instead of returning false.
			throw new RuntimeException(e);
		}
	} catch (ClassCastException e1) {
		// not a remote object
		if (toHide instanceof Serializable) {
			// Stored by reference; a copy only arises if this Hider is itself serialized.
			_representation = (Serializable) toHide;
			return true;
		}
		return false;
	} catch (NoSuchObjectException e2) {
		// remote object that is not exported
		if (toHide instanceof Serializable) {
			_representation = (Serializable) toHide;
			return true;
		}
		return false;
	}
	}
	
	@SuppressWarnings("unchecked")
	public T getObject() {
		
		// The serialized form is read back, giving a new object on every call.
		if (_serialized) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream((byte[]) _representation);
			
			try {
				ObjectInputStream in = new ObjectInputStream(byteStream);
				return (T) in.readObject();
			} catch (IOException e) {
				throw new RuntimeException(e);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			} 
			
		} else {
			return (T) _representation;
		}
	}
}
