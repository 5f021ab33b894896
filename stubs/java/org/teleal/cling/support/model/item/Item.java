// Stand-in for org.teleal.cling.support.model.item.Item (library not served): only the members the app calls.
package org.teleal.cling.support.model.item;

public class Item {
}
