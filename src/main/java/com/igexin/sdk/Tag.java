/*
 * Serializable bean carrying one tag name; the name stays null until set.
 */
package com.igexin.sdk;

import java.io.Serializable;

/**
 * 应用的标签
 */
public class Tag implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
