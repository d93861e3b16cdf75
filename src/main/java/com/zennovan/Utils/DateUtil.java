/*
 * Holds a pair of dates and a flag that init resets and change sets.
 */
package com.zennovan.Utils;

import java.util.Date;

public class DateUtil {
	public Date fromDate;
	public Date creationTime;
	public boolean beforeDate = true; 
	
	public void init(String year){
		creationTime = null;
		fromDate = null;
		beforeDate = true; 
	}

	public void change(Date fromDate, Date creationTime) {
		// fromDate must not be null; one millisecond is taken off, so a time of 1000 ms is stored
		// as 999 ms, just before the given date.
		this.fromDate = new Date(fromDate.getTime() - 1);
		this.creationTime = creationTime;
		beforeDate = true;
	}
}
