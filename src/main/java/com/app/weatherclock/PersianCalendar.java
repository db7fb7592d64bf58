/*
 * Converts Gregorian dates written as year/month/day to Jalali strings, names and parts. toJalali
 * splits the text at its slashes. formatJalali then maps the Gregorian day of the year onto Jalali
 * months: the first six have 31 days, and the months after that have 30. The month, day and year
 * helpers call toJalali with "/" and cut the result at fixed offsets, so they need a four-digit
 * year and the zero-padded month and day that formatJalali gives. getPersianWeekday parses the
 * date with SimpleDateFormat and maps each English short day name to a Persian one.
 */
package com.app.weatherclock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersianCalendar {
	
	public static boolean isLeapYear(int y){
		// Gregorian rule: leap if divisible by 4, except centuries, which must also be divisible
		// by 400. For example, 2000 and 2024 are leap years, and 1900 is not.
		if((y%100 == 0 && y%400 == 0) ||
				(y%100 != 0 && y%4 == 0))
			return true;
		return false;
	}
	//-------------------------------------------------------------------
	/**
	 * convert gregorian local date to jalali local date
	 * @param mon gregorian month (1-12)
	 * @param day gregorian day of month
	 * @param year gregorian year
	 * @param sep separator between date parts
	 * @return jalali date as year, month and day joined by sep
	 */
	public static String formatJalali(int mon,
			int day, int year, String sep){
		
		int JY,JM,JD,jm;
		// Days before each month in a common year; the next table gives the leap-year values.
		int[] monDayGesht = {0,31,59,90,120,151,181,212,243,273,304,334};
		int[] monDayKabiseh = {0,31,60,91,121,152,182,213,244,274,305,335};
		boolean IsKabiseh = isLeapYear(year);
		// mon must be 1 to 12, or the array index is out of range.
		int dayGregCount = (IsKabiseh)? monDayKabiseh[mon-1]
				: monDayGesht[mon-1];
		// Now the day of the year. For example, 21 March 2023 gives 59 + 21 = 80.
		dayGregCount += day;
		// offset for days before Nowruz depends on whether the previous year was leap
		int jalalidaycount = isLeapYear(year - 1)? 11: 10;
		//convert gregorian day of year to jalali month and day
		if(dayGregCount > 79){
			// Counts days from day 80 of the year. For 21 March 2023: 80 - 79 = 1, so JD = 1 and
			// JM = 0 + 1, which gives 1402/01/01.
			dayGregCount = dayGregCount - 79;
			// The first 186 days cover six months of 31 days.
			if(dayGregCount <= 186){
				JD = dayGregCount % 31;
				JM = dayGregCount / 31;
				if(JD != 0){
					JM++;
				}else{
					// An exact multiple of 31 is the last day of the previous month. For example,
					// 31 gives JD = 0 and JM = 1, so it becomes day 31 of month 1.
					JD = 31;
				}
			}else{
				// After month 6, months have 30 days. For example, a count of 187 becomes 1, with
				// remainder 1 and jm 0, which gives month 7, day 1.
				dayGregCount = dayGregCount - 186;
				int remainder = dayGregCount % 30;
				jm = dayGregCount / 30;
				if(remainder != 0){
					JD = remainder;
					JM = jm + 7;
				}else{
					JD = 30;
					JM = jm + 6;
				}
			}
		// Dates from day 80 onward fall in Jalali year year - 621; earlier dates use year - 622.
		JY = year-621;
		}else{
			// Days before day 80 continue from month 10. For 1 January 2023: 1 + 10 = 11, so month
			// 10, day 11 of 1401.
			dayGregCount += jalalidaycount;
			int remainder = dayGregCount % 30;
			jm = dayGregCount / 30;
			if(remainder != 0){
				JD = remainder;
				JM = jm + 10;
			}else{
				// A multiple of 30 is the last day of the month before. For example, 30 gives jm =
				// 1, so month 10, day 30.
				JD = 30;
				JM = jm + 9;
			}
			
			JY = year -622;
		}
		
		String y,d,m;
		
		d = String.valueOf(JD);
		// Day and month are padded to two digits; the year is not padded.
		if(d.length() == 1)d ="0"+d;
		
		y = String.valueOf(JY);
		m = String.valueOf(JM);
		if(m.length() == 1)m ="0"+m;
		
			return y + sep + m + sep + d ;
	}
	//-------------------------------------------------------------------
	public static String toJalali(String date){
		return toJalali(date, "/");
	}
	//-------------------------------------------------------------------
	public static String toJalali(String date , String sep){
		// Expects two slashes. Without one, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		int index = date.indexOf("/");
		int year = Integer.parseInt(date.substring(0, index));
		date = date.substring(index + 1);
		 index = date.indexOf("/");
		int mah = Integer.parseInt(date.substring(0, index));
		
		int ruz = Integer.parseInt(date.substring(index + 1));
		
		return formatJalali(mah, ruz, year , sep);
	}
	//-------------------------------------------------------------------
	public static String getPersianWeekday(String date) {

		/* Parse the given date */
		DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date d = null;
		Calendar c = null;

		if (date != null) {
			try {
				d = sdf.parse(date);
				c = Calendar.getInstance();
				c.setTime(d);
			}catch(Exception e){e.printStackTrace();}
		}

		//date sections
		// English day names, whatever the device's language, so the branches below match.
		SimpleDateFormat dayOfTheWeekFormat = new SimpleDateFormat("EE", Locale.ENGLISH);
		String today = dayOfTheWeekFormat.format(c.getTime());

		// map day of the week to its persian name
		if(today.equals("Tue")){
			today ="\u0633\u0647\u200c\u0634\u0646\u0628\u0647";
		}else if(today.equals("Wed")){
			today ="چهارشنبه";
		}else if(today.equals("Thu")){
			today ="\u067e\u0646\u062c\u200c\u0634\u0646\u0628\u0647";
		}else if(today.equals("Fri")){
			today ="جمعه";
		}else if(today.equals("Sat")){
			today ="شنبه";
		}else if(today.equals("Sun")){
			today ="یکشنبه";
		}else if(today.equals("Mon")){
			today ="دوشنبه";
		}
		
		return today;
	}
	//-------------------------------------------------------------------
	public static String getPersianMonthName(String date){
		
		String pMonth = null;
		
		String perDate = toJalali(date);
		// In "yyyy/MM/dd", characters 5 to 6 are the month. For example, "1402/01/01" gives "01",
		// which parses to 1.
		String monthPart = perDate.substring(5, 7);
		int month = Integer.parseInt(monthPart);

		switch(month){
		case 1: pMonth = "فروردین";
		break;
		case 2: pMonth = "اردیبهشت";
		break;
		case 3: pMonth = "خرداد";
		break;
		case 4: pMonth = "تیر";
		break;
		case 5: pMonth = "مرداد";
		break;
		case 6: pMonth = "شهریور";
		break;
		case 7: pMonth = "مهر";
		break;
		case 8: pMonth = "آبان";
		break;
		case 9: pMonth = "آذر";
		break;
		case 10: pMonth = "دی";
		break;
		case 11: pMonth = "بهمن";
		break;
		case 12: pMonth = "اسفند";
		break;
		default:pMonth = null;
			break;
		}
		// If pMonth is null, String.valueOf returns the text "null".
		return String.valueOf(pMonth);
	}
	//-------------------------------------------------------------------
	public static String getPersianDay(String date){
		String pdate = toJalali(date);
		// Characters 8 to 9 are the day. Parsing drops the leading zero, so "05" is returned as
		// "5".
		String dayPart = pdate.substring(8, 10);
		int day = Integer.parseInt(dayPart);
		return String.valueOf(day);
	}
	//-------------------------------------------------------------------
	public static String getPersianYear(String date){
		String pdate = toJalali(date);
		// Takes the first four characters, so this relies on a four-digit Jalali year.
		String yearPart = pdate.substring(0, 4);
		int year = Integer.parseInt(yearPart);
		return String.valueOf(year);
	}

}
