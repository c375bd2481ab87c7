/*
 * Holds a calendar date as three plain ints. month counts from 1, unlike java.util.Calendar
 * months, which count from 0; for March, store 3, not 2.
 */
package com.ralvavo.szapp.Bean;

/**
 * 日期（月、日从1开始）
 */
public class DataBean {

	private int year;// 年
	private int month;// 月
	private int day;// 日

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

}
