package com.velrevel.transport.iepg.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 点播栏目
 */
public class CatalogInfo implements Parcelable, Serializable, Comparable<CatalogInfo> {
	private String columnID; /** 栏目ID */
	private String parentID; /** 父栏目ID */
	private String columnName; /** 栏目名称 */
	private String alias; /** 别名 */
	private String templateId; /** 模板ID */
	private int sequence; /** 排序号 */

	public String getColumnID() {
		return columnID;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public CatalogInfo() {
	}

	protected CatalogInfo(Parcel in) {
		columnID = in.readString();
		parentID = in.readString();
		columnName = in.readString();
		alias = in.readString();
		templateId = in.readString();
		sequence = in.readInt();
	}

	public static final Creator<CatalogInfo> CREATOR = new Creator<CatalogInfo>() {
		@Override
		public CatalogInfo createFromParcel(Parcel in) {
			return new CatalogInfo(in);
		}

		@Override
		public CatalogInfo[] newArray(int size) {
			return new CatalogInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(columnID);
		dest.writeString(parentID);
		dest.writeString(columnName);
		dest.writeString(alias);
		dest.writeString(templateId);
		dest.writeInt(sequence);
	}

	/**
	 * 按排序号升序
	 */
	@Override
	public int compareTo(CatalogInfo another) {
		return Integer.compare(sequence, another.sequence);
	}

	/**
	 * 同一栏目ID视为同一栏目
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CatalogInfo)) {
			return false;
		}
		String otherID = ((CatalogInfo) o).columnID;
		return columnID == null ? otherID == null : columnID.equals(otherID);
	}

	@Override
	public int hashCode() {
		return columnID == null ? 0 : columnID.hashCode();
	}
}
