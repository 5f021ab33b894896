/*
 * Wraps one entry of the media-server content tree under its ID. A node holds either a Container
 * or an Item, depending on which constructor builds it, and only item nodes carry a file path.
 */
package com.elvatro.dlna.dms;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * 树节点
 */

public class ContentNode {
    private boolean isItem;
    /**
     * 节点ID
     */
    private String id;
    private Container container;
    private Item item;
    /**
     * 文件的全路径
     */
    private String fullPath;

    public ContentNode(String id, Container container) {

        this.id = id;
        this.container = container;
        this.fullPath = null;
        isItem = false;


    }

    public ContentNode(String id, Item item, String fullPath) {
        this.id = id;
        this.item = item;
        this.fullPath = fullPath;
        isItem = true;

    }

    public Container getContainer() {
        return container;
    }

    /**
     * Returns null for container nodes and for items built without a path.
     */
    public String getFullPath() {
        if (isItem && fullPath != null) {
            return fullPath;
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public Item getItem() {
        return item;
    }

    public boolean isItem() {
        return isItem;
    }
}
