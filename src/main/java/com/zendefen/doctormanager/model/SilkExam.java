/*
 * Holds one visit-record entry filled by SilkDetailsExamResponse.
 */
package com.zendefen.doctormanager.model;

public class SilkExam {
	public String createTime;
	/**就诊记录*/
	public String patientCase;
}
