package com.velrevel.ffk.usercenter.bean;

/**
 * 本地视频的一个分组（文件夹）：文件夹名、视频数和封面视频在媒体库中的id（-1表示没有）
 */
public class LocalVideoBean {
	private String folderName;
	private int imageCounts;
	private long icon = -1;

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public long getIcon() {
		return icon;
	}

	public void setIcon(long icon) {
		this.icon = icon;
	}
}
