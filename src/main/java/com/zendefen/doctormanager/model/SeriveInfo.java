/*
 * Holds one service entry filled by GetServiceInfoResponse.
 */
package com.zendefen.doctormanager.model;

public class SeriveInfo {
	/**ID*/
    public int id;
    /**描述*/
    public String des;
    /**服务名*/
    public String serviceName;
}
