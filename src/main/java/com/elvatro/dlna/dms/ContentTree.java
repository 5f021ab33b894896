/*
 * Holds the media-server content tree as one static map from node ID to ContentNode, shared by
 * every caller in the process. The root container, ID 0 with parent ID -1, is created and
 * registered when the class loads and again on reset, so the root can be looked up after either.
 * Nodes are added with addNode and looked up by ID with getNode or hasNode.
 */
package com.elvatro.dlna.dms;

import java.util.HashMap;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;

/**
 * 文件目录树
 */

public class ContentTree {

    /**
     * 根目录ID
     */
    public static final String ROOT_ID = "0";
    /**
     * 视频ID
     */
    public static final String VIDEO_ID = "1";
    /**
     * 音频ID
     */
    public static final String AUDIO_ID = "2";
    /**
     * 图片ID
     */
    public static final String IMAGE_ID = "3";

    /**
     * 所有歌曲ID<p/>
     * All songs
     */
    public static final String ALL_SONGS_ID = "4";
    /**
     * 艺术家ID
     */
    public static final String ARTIST_ID = "5";
    /**
     * 专辑ID
     */
    public static final String ALBUM_ID = "6";
    /**
     * 播放列表 ID
     */
    public static final String PLAYLISTS_ID = "7";
    /**
     * 音频ID前缀
     */
    public static final String AUDIO_PREFIX = "audio-item-";
    /**
     * 视频ID前缀
     */
    public static final String VIDEO_PREFIX = "video-item-";
    /**
     * 图片ID前缀
     */
    public static final String IMAGE_PREFIX = "image-item-";

    /**
     * 艺术家 字条目ID
     */
    public static String ARTIST_ITEM_ID = "8";
    /**
     * 专辑字条目ID
     */
    public static String ALBUM_ITEM_ID = "10000";
    /**
     * 播放列表字条目ID
     */
    public static String PLAYLISTS_ITEM_ID = "20000";
    /**
     * 根目录节点
     */
    private static ContentNode rootNode;
    //存储文件目录树
    private static HashMap<String, ContentNode> contentMap = new HashMap<>();

    static {
        //先将根目录加入文件树
        rootNode = createRootNode();
    }

    /**
     * A second node under an existing key replaces the first, including the root under 0.
     */
    public static void addNode(String key, ContentNode node) {
        contentMap.put(key, node);
    }

    /**
     * Registers the new root in the map itself, so callers need not add it; its child count starts
     * at zero.
     */
    protected static ContentNode createRootNode() {
        Container root = new Container();
        root.setId(ROOT_ID);
        root.setParentID("-1");
        root.setTitle("Root");
        root.setCreator("Acme Digital Media Server");
        root.setClazz(new DIDLObject.Class("object.container"));
        root.setRestricted(true);
        root.setSearchable(false);
        root.setChildCount(0);
        ContentNode node = new ContentNode(ROOT_ID, root);
        contentMap.put(ROOT_ID, node);
        return node;
    }

    /**
     * An unknown key gives null.
     */
    public static ContentNode getNode(String key) {
        if (contentMap.containsKey(key)) {
            return contentMap.get(key);
        } else {
            return null;
        }
    }

    public static ContentNode getRootNode() {
        return rootNode;
    }

    public static boolean hasNode(String key) {
        return contentMap.containsKey(key);
    }

    /**
     * Clears every node, then recreates the root; afterwards getRootNode returns the new root
     * object, not the one held before.
     */
    public static void reset() {
        contentMap.clear();
        rootNode = createRootNode();
    }
}
