/*
 * Plain holder for one PTZ preset: a cid, a preset name, a preset id and a photo path, all
 * strings.
 */
package com.taltalia.eye.publico.entity;

public class PTZPresetBean {

	private String cid;
	private String presetName;
	private String presetId;
	private String photoPath;

	/**
	 * Leaves every field null so that setters can fill them one by one.
	 */
	public PTZPresetBean() {

	}
	
	/**
	 * The arguments run cid, name, id, path. All four are Strings, so swapping two of them still
	 * compiles.
	 */
	public PTZPresetBean(String cid,String presetName,String presetId,String photoPath) {
		super();
		this.presetName = presetName;
		this.presetId = presetId;
		this.cid = cid;
		this.photoPath = photoPath;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPresetName() {
		return presetName;
	}

	public void setPresetName(String presetName) {
		this.presetName = presetName;
	}

	public String getPresetId() {
		return presetId;
	}

	public void setPresetId(String presetId) {
		this.presetId = presetId;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

}
