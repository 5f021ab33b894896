// Stand-in for org.teleal.cling.support.model.container.Container (library not served): only the members the app calls.
package org.teleal.cling.support.model.container;

public class Container {
}
