/*
 * Public-field holder that pairs an id and a service id with a status code and a description.
 */
package com.zendefen.doctormanager.model;

public class PrivateService {
	public int id;
	/** 服务ID */
	public int serviceId;
	/** 1-可以对外提供服务业务；2-不提供，需专家自己添加 */
	public int status;
	/** 服务描述 **/
	public String des;
}
