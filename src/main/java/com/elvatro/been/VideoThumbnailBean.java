package com.elvatro.been;

public class VideoThumbnailBean {
}
