// Stand-in for org.teleal.cling.support.model.DIDLObject (library not served): only the members the app calls.
package org.teleal.cling.support.model;

public class DIDLObject {
}
