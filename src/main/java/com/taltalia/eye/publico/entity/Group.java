/*
 * Represents a group row that holds a title, an optional Device or Favorites source and a list of
 * Child items. It keeps a checked flag in step with a running count of selected children.
 * addSelectedChildCount and reduceSelectedChildCount each change the count by one and then
 * recompute the flag against the current child list size. toggle and setChecked change the flag
 * directly and leave the count alone.
 */
package com.taltalia.eye.publico.entity;

import java.util.ArrayList;

public class Group {
	private Device device;
	private String title;
	private ArrayList<Child> childList = new ArrayList<Child>();
	private Favorites favorites;
	private boolean isChecked;
	private int selectedChildCount;

	public Group() {
	}

	public Group(String title) {
		this.title = title;
	}
	
	public Group(Favorites favorites){
		// A null favorites throws NullPointerException here, before any field is set.
		this.title = favorites.getFavoritesName();
		this.favorites = favorites;
	}
	
	public Group(Device device){
		this.device = device;
		// The title is read through getDevice(), so a null argument still yields a title: it comes
		// from a newly created Device.
		this.title = getDevice().getDeviceName();
	}
        
    public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public Device getDevice() {
		// Lazy creation means this getter never returns null.
		if(device == null){
			device = new Device();
		}
		return device;
	}

	public void setDevice(Device device){
		this.device = device;
	}

	/**
	 * This swaps in the caller's list without recounting, so selectedChildCount may no longer
	 * match the new size.
	 */
	public void setChild(ArrayList<Child> childList){
		this.childList = childList;
	}

	public boolean getChecked() { return isChecked; }

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public int getSelectedChildCount() {
		return selectedChildCount;
	}
	
	public void setSelectedChildCount(int selectedChildCount) {
		this.selectedChildCount = selectedChildCount;
	}

	public void toggle() { this.isChecked = !this.isChecked; }

	public void addSelectedChildCount() {
		selectedChildCount = selectedChildCount + 1;
		checkIsShouldCheck();
	}
	
	public void reduceSelectedChildCount() {
		selectedChildCount = selectedChildCount - 1;
		checkIsShouldCheck();
	}
	
	/**
	 * The group counts as checked only when the count equals the child count. Any other value,
	 * including zero or a count above the size, clears the flag. With 3 children, going from 2 to
	 * 3 checks the group, and going back to 2 unchecks it.
	 */
	private void checkIsShouldCheck() {
		if (selectedChildCount == childList.size()) {
			this.isChecked = true;
		} else if (selectedChildCount > 0 && selectedChildCount < childList.size()) {
			this.isChecked = false;
		} else {
			this.isChecked = false;
		}
	}
	
	public int getChildCount(){
		return childList.size();
	}
	
	public void addChildItem(Child child){
		childList.add(child);
	}
	
	public Child getChildItem(int index) {
        return childList.get(index);
    }

	public Favorites getFavorites() {
		return favorites;
	}

	public void setFavorites(Favorites favorites) {
		this.favorites = favorites;
	}
}
