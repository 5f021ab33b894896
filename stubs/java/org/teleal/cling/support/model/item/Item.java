// Stand-in for org.teleal.cling.support.model.item.Item (Cling support, not served).
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;

public class Item extends DIDLObject {
}
