package org.garrodex.runtime.nrmi;

import java.util.ArrayList;

/**
 * This class is based on a Depth First Search (DFS) graph traversal.
 *
 * A linear representation is composed of all objects accessible from a given object.
 * The way this is determined is as follows: fields of an object are accessible from same,
 * array entries of an object are accessible from same.
 *
 */
public class ArrayRepresenter {

  /**
   * The callback used with DFObjectWalker to create a linear representation of an object
   */
  class ArrayRepresenterCallback implements DFObjectWalker.EntryExitCallback {

    /**
     * Index order follows the order in which the walker first enters each object.
     */
    private ArrayList _arObjects = new ArrayList();
    
    public void onEntry(Object obj) {
      _arObjects.add(obj);
    }

    public void onExit(Object obj) {
    }

    public Object[] getRepresentation() {
    	return _arObjects.toArray();
    }

    
  }

  private ArrayList _aObjects = new ArrayList();

  /**
   * Constructor
   */
  public ArrayRepresenter (Object obj) {
    _obj = obj;
  }

  /**
   * The object represented
   */
  private Object _obj;

  /**
   * Creates and returns linear representation
   */
  public Object[] getRepresentation () {
	  // A fresh callback per call, so every call walks the graph again and returns a new array.
	  ArrayRepresenterCallback callback = new ArrayRepresenterCallback();
	  DFObjectWalker walker = new DFObjectWalker();
	  walker.walkObject(_obj, callback);
    return callback.getRepresentation();
  }
}
