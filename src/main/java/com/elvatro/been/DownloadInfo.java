package com.elvatro.been;

public class DownloadInfo {
}
