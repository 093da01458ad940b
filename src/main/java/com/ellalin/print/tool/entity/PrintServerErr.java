/*
 * Error result of a print-server operation: an int code plus message, where code 0 is read as
 * success by isSuccess.
 */
package com.ellalin.print.tool.entity;

public class PrintServerErr {
	
	private int ErrCode;
	private String ErrMsg;
	
	/**
	 * ErrCode defaults to 0 here, so a no-arg instance reports isSuccess() as true.
	 */
	public PrintServerErr() {
		super();
	}

	public PrintServerErr(int errCode, String errMsg) {
		super();
		ErrCode = errCode;
		ErrMsg = errMsg;
	}

	public int getErrCode() {
		return ErrCode;
	}
	public void setErrCode(int errCode) {
		ErrCode = errCode;
	}
	public String getErrMsg() {
		return ErrMsg;
	}
	public void setErrMsg(String errMsg) {
		ErrMsg = errMsg;
	}
	
	/**
	 * errCode等于0时返回true
	 */
	public boolean isSuccess(){
		// Any nonzero code, e.g. 5 or -1, leaves this false; the int comparison cannot throw, so
		// the catch never changes the result.
		boolean success = false;
		try {
			if(this.ErrCode == 0){
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
}
