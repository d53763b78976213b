/*
 * Marker event with no fields, posted after login succeeds or logout completes.
 */
package com.taltalia.eye.publico.event;

/**
 * @description: 用户登录或退出时发送event
 */
public class MessageLoginChangeEvent {

	public MessageLoginChangeEvent(){
	}
}
