/*
 * Formats times relative to now for list display: today as a clock time, yesterday as text, a
 * weekday within about a week, and a full date after that, with variants differing in what they
 * append. Each method counts whole 24-hour periods between now and the target by integer division.
 * It then compares days of month to catch the midnight boundaries that count misses. getFormatTime
 * and getDate parse text with SimpleDateFormat and fall back to the current time on a parse error.
 * The patterns use Formatter %t conversions, where %< reuses the one argument.
 */
package com.soltevel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CusDateFormatter{
	
	public static final String formatter11 = "%tY-%<tm-%<td %<tH:%<tM";
	
	/**
	 * Same pattern as formatter10.
	 */
	public static final String formatter1 = "%tY-%<tm-%<td";
	
	/**
	 * %ta is the default locale's short weekday name.
	 */
	public static final String formatter2 = "%tm月%<td日(%<ta)";
	
	public static final String formatter3 = "%tm%<td";
	 
	public static final String formatter4 = "%tY年%<tm月";
	
	public static final String formatter5 = "%tY-%<tm";
	
	public static final String formatter6 = "%tY年%<tm月%<td日(%<ta)";
	
	public static final String formatter7 = "%tY年%<tm月%<td日 %<ta";
	
	public static final String formatter8 = "%tY年%<tm月%<td日 %<tH:%<tM";
	
	public static final String formatter9 = "%tH:%<tM";  
	
	public static final String formatter10 = "%tY-%<tm-%<td";

	
    /**
     * 当天返回 HH:mm，昨天返回“昨天”，一周内返回星期，更早返回 yyyy-MM-dd
     * @param timeInMillis
     * @return
     */
    public static CharSequence getFormatterTime(long timeInMillis){
		 
		//现在
		Calendar today = Calendar.getInstance(); 
		
		//对象时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis); 
        
        // Integer division truncates toward zero, so 23 hours ago gives 0 and 25 hours gives 1. A
        // future time under a day ahead also gives 0, while 25 hours ahead gives -1 and falls to
        // the default date.
        int day = (int)( ( today.getTimeInMillis() - timeInMillis ) / (1000 * 60 * 60 * 24));
         
        
        CharSequence timeCharSeq;
        switch(day){
        case 0:
        	// Within 24 hours, a different day of month means the target is before the last
        	// midnight; for example, 22:00 seen at 08:00 the next morning gives day 0 but reads as
        	// yesterday.
        	if(Math.abs(calendar.get(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH)) > 0){
        		timeCharSeq = "昨天";
        	}else{
        		timeCharSeq = String.format(formatter9, calendar);
        	}
        	break;
        case 1:
        	
        	// Compares with yesterday's day of month, which also holds across a month's end. Any
        	// other day means two midnights were crossed, so a weekday is shown.
        	today.add(Calendar.DAY_OF_MONTH, -1);
        	if(calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)){
        		timeCharSeq = "昨天";
        		
        	}else{
        		// %tA is the full weekday name in the default locale.
        		timeCharSeq = String.format("%tA", timeInMillis);
        	}
        	break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        // Days 2 to 7 print only a weekday, so a time exactly seven periods back shows the same
        // weekday name as today.
        case 7: 
        	timeCharSeq = String.format("%tA", timeInMillis);
        	break;
		default: 
			// The long millis is passed directly; %t accepts a Long as epoch milliseconds.
			timeCharSeq = String.format(formatter10, timeInMillis);
			break;
        
        }
        return timeCharSeq; 
	}
    
    
    /**
     * 当天返回 HH:mm（跨日为“昨天 HH:mm”），昨天返回“昨天”，一周内返回星期 HH:mm，更早返回 yyyy年MM月dd日 HH:mm
     * @param timeInMillis
     * @return
     */
    public static CharSequence getFormatterTime2(long timeInMillis){
		 
		//现在
		Calendar today = Calendar.getInstance(); 
		
		//对象时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis); 
        
        int day = (int)( ( today.getTimeInMillis() - timeInMillis ) / (1000 * 60 * 60 * 24));
   
        
        CharSequence timeCharSeq;
        switch(day){
        case 0:
        	if(Math.abs(calendar.get(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH)) > 0){
        		// Unlike getFormatterTime, a time before midnight within 24 hours keeps its clock
        		// time after the yesterday label.
        		timeCharSeq = String.format("昨天 %tH:%<tM", calendar);
        	}else{
        		timeCharSeq = String.format(formatter9, calendar);
        	}
        	break;
        case 1:
        	
        	today.add(Calendar.DAY_OF_MONTH, -1);
        	if(calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)){
        		timeCharSeq = "昨天";
        		
        	}else{
        		// Crossing two midnights within 48 hours shows the weekday together with its clock
        		// time.
        		timeCharSeq = String.format("%tA %<tH:%<tM", timeInMillis);
        	} 
        	break; 
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7: 
        	timeCharSeq = String.format("%tA %<tH:%<tM", timeInMillis);
        	break;
		default: 
			// Anything over seven periods back, or more than a day ahead, gets the full year,
			// month, day and time.
			timeCharSeq = String.format(formatter8, timeInMillis);
			break;
        }
        return timeCharSeq; 
	}
    
    
    /**
     * 当天返回 HH:mm（跨日为“昨天 HH:mm”），昨天返回“昨天”，一周内返回星期，更早返回 yyyy-MM-dd
     * @param timeInMillis
     * @return
     */
    public static CharSequence getFormatterTime3(long timeInMillis){
		 
		//现在
		Calendar today = Calendar.getInstance(); 
		
		//对象时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis); 
        
        int day = (int)( ( today.getTimeInMillis() - timeInMillis ) / (1000 * 60 * 60 * 24));
   
        
        CharSequence timeCharSeq;
        switch(day){
        case 0:
        	if(Math.abs(calendar.get(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH)) > 0){
        		// Matches getFormatterTime2 for day 0 and getFormatterTime for every other case.
        		timeCharSeq = String.format("昨天 %tH:%<tM", calendar);
        	}else{
        		timeCharSeq = String.format(formatter9, calendar);
        	}
        	break;
        case 1:
        	
        	today.add(Calendar.DAY_OF_MONTH, -1);
        	if(calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)){
        		timeCharSeq = "昨天";
        		
        	}else{
        		timeCharSeq = String.format("%tA", timeInMillis);
        	} 
        	break; 
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7: 
        	timeCharSeq = String.format("%tA", timeInMillis);
        	break;
		default: 
			timeCharSeq = String.format(formatter10, timeInMillis);
			break;
        }
        return timeCharSeq; 
	}
    
    /**
     * 按 yyyy-MM-dd HH:mm:ss 解析后格式化
     * @param timeText
     * @return
     */
    public static CharSequence getFormatTime(String timeText){
    	
    	// The default pattern needs seconds; text without them fails to parse and formats as the
    	// current time.
    	return getFormatTime("yyyy-MM-dd HH:mm:ss", timeText);
    	 
    }
    
    
    /**
     * 按style解析timeText（失败时用当前时间）；当天返回 HH:mm，昨天返回“昨天”，一周内返回星期，更早返回 yyyy-MM-dd
     * @param style
     * @param timeText
     * @return
     */
    public static CharSequence getFormatTime(String style, String timeText){
    	// A new parser per call uses the default time zone and locale. A ParseException leaves the
    	// date as now, so bad text prints as the current clock time.
    	SimpleDateFormat sf = new SimpleDateFormat(style);
    	Date date ;
		try {
			date = sf.parse(timeText);
		} catch (ParseException e) {
			date = new Date();
		}
		
		//现在
		Calendar today = Calendar.getInstance(); 
		
		//对象时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date); 
        
        // Unlike getFormatterTime, millis come from the parsed Date and the Calendar is what gets
        // formatted; formatter1 produces the same date form as formatter10.
        int day = (int)( ( today.getTimeInMillis() - calendar.getTimeInMillis() ) / (1000 * 60 * 60 * 24));
         
        
        CharSequence timeCharSeq;
        switch(day){
        case 0:
        	if(Math.abs(calendar.get(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH)) > 0){
        		timeCharSeq = "昨天";
        	}else{
        		timeCharSeq = String.format(formatter9, calendar);
        	}
        	break;
        case 1:
        	
        	today.add(Calendar.DAY_OF_MONTH, -1);
        	if(calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)){
        		timeCharSeq = "昨天";
        		
        	}else{
        		timeCharSeq = String.format("%tA", calendar);
        	}
        	break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7: 
        	timeCharSeq = String.format("%tA", calendar);
        	break;
		default: 
			timeCharSeq = String.format(formatter1, calendar);
			break;
        
        }
        return timeCharSeq; 
	} 
    
    
    


   
    /**
     * 按 yyyy-MM-dd HH:mm:ss 解析时间
     * @param timeText
     * @return
     */
    public static Date getDate(String timeText){
    	
    	// Same pattern as getFormatTime, so text without seconds yields the current time.
    	return getDate("yyyy-MM-dd HH:mm:ss", timeText);
    	 
    }
    
    
    /**
     * 按style解析时间，失败时返回当前时间
     * @param style
     * @param timeText
     * @return
     */
    public static Date getDate(String style, String timeText){
    	SimpleDateFormat sf = new SimpleDateFormat(style);
    	Date date  ; 
		try {
			date = sf.parse(timeText);
		} catch (ParseException e) { 
			// Returns the current time rather than null after printing the trace, so callers
			// cannot tell bad input apart from now.
			e.printStackTrace(); 
			date = new Date();
		}
        
		return date;
    }

}
