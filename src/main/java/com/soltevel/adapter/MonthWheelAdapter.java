/*
 * Wheel adapter whose inherited list holds the numbers 1 to maxItems, by default 1 to 12 with the
 * unit 月.
 */
package com.soltevel.adapter;

import android.content.Context;

public class MonthWheelAdapter extends DateWheelAdapter {
	
	public MonthWheelAdapter(Context context) {
		this(context,"月",12);
	}
	
	public MonthWheelAdapter(Context context,CharSequence unit,int maxItems){
		super(context,unit,maxItems);
		for(int i=0;i<maxItems;i++){
			list.add(i+1);
		}
	}

}
