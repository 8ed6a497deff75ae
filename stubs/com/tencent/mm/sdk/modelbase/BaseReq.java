/*
 * Stand-in for the WeChat SDK's request base class (no registry serves the SDK).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	// 由调用方给出，随回复原样带回
	public String transaction;
}
