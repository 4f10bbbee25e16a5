/*
 * Result holder that starts out invalid with a default error message; each setter changes one
 * field independently of the other.
 */
package com.belvitra.custom;

/** 身份证校验结果：是否有效及无效原因 */
public class IDCheckDetailResult {
	private boolean result = false;
	private String errorInfo = "身份证号码无效";

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}
