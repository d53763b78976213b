/*
 * Holds one navigation menu entry: its title, icon resource id and the tag of the fragment it
 * opens.
 */
package com.taltalia.eye.main.entity;

public class MenuItem {
	private String title;
	private int iconResId;
	private String fragmentTag;

	public MenuItem() {
	}

	public MenuItem(String title, int iconResId, String fragmentTag) {
		super();
		this.title = title;
		this.iconResId = iconResId;
		this.fragmentTag = fragmentTag;
	}
	
	/**
	 * Both getters replace a null title or tag with an empty string and store it, so adapter code
	 * can show or compare them without null checks.
	 */
	public String getTitle() {
		if(title == null){
			title = "";
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public String getFragmentTag() {
		if (fragmentTag == null) {
			fragmentTag = "";
		}
		return fragmentTag;
	}

	public void setFragmentTag(String fragmentTag) {
		this.fragmentTag = fragmentTag;
	}

}
