/*
 * Bundles a RelativeLayout container with an ImageView so that a view slot can be passed around as
 * one object. An optional PlayerCore can be attached later with setPc.
 */
package com.taltalia.eye.publico.entity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Player.Core.PlayerCore;

public class Item{
	private ImageView imageView;
	private RelativeLayout ll;
	/**
	 * This is not set by the constructor and stays null until setPc is called.
	 */
	private PlayerCore pc;
	
	
	
	public Item(RelativeLayout ll, ImageView imageView) {
		super();
		this.ll = ll;
		this.imageView = imageView;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public RelativeLayout getLl() {
		return ll;
	}

	public void setLl(RelativeLayout ll) {
		this.ll = ll;
	}

	public PlayerCore getPc() {
		return pc;
	}

	public void setPc(PlayerCore pc) {
		this.pc = pc;
	}
	
}
