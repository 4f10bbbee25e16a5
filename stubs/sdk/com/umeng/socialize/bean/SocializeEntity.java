/*
 * Stand-in for the Umeng social SDK's SocializeEntity: the shared entity of one service
 * descriptor, passed back with each answer.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
