/*
 * Holds a rang string and a direction string, both set by the constructor and replaceable through
 * setters, with no checks on either value.
 */
package com.elvatro.easycontrol.syn.entity;

public class SlideEntity {
	private String rang;

	private String direction;

	public SlideEntity(String rang, String direction) {
		this.rang = rang;
		this.direction = direction;
	}

	public String getRang() {
		return rang;
	}

	public void setRang(String rang) {
		this.rang = rang;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

}
