package com.velrevel.transport.iepg.dto;

import java.io.Serializable;

/**
 * 排行榜影视
 */
public class VodTypeItemBean implements Serializable {
	private String assetID;
	private String assetName;
	private String director;
	private String leadingActor;
	private String score;
	private String quote;
	private String posterUrl;
	private String boxOffice;
	private String dayBoxOffice;
	private String weekBoxOffice;

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getLeadingActor() {
		return leadingActor;
	}

	public void setLeadingActor(String leadingActor) {
		this.leadingActor = leadingActor;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getBoxOffice() {
		return boxOffice;
	}

	public void setBoxOffice(String boxOffice) {
		this.boxOffice = boxOffice;
	}

	public String getDayBoxOffice() {
		return dayBoxOffice;
	}

	public void setDayBoxOffice(String dayBoxOffice) {
		this.dayBoxOffice = dayBoxOffice;
	}

	public String getWeekBoxOffice() {
		return weekBoxOffice;
	}

	public void setWeekBoxOffice(String weekBoxOffice) {
		this.weekBoxOffice = weekBoxOffice;
	}
}
