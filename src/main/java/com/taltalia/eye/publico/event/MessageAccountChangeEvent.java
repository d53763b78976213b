/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package com.taltalia.eye.publico.event;

/**
 * @description: 用户切换账号时发送event
 */
public class MessageAccountChangeEvent {

	public MessageAccountChangeEvent(){
	}
}
