/*
 * Static string helpers that share no state: one joins a list into a comma-separated string,
 * another builds a five-digit random string, and a third tests a string against null, "" and
 * "null".
 */
package com.soltevel.util;

import java.util.List;
import java.util.Random;

public class StringUtil {
    public static String concactStrings(List<String> stringList)
    {
        if(stringList==null|| stringList.isEmpty()){
            return "";
        }
        StringBuilder sb=new StringBuilder();
        for (String  str : stringList){
            sb.append(str).append(",");
        }
        // The loop leaves one trailing comma; removing the last character drops it, so ["a","b"]
        // gives "a,b". The list is non-empty here, so there is always a comma to remove.
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }



    public static boolean isEmpty(String date) {
       return date != null && !"".equals(date) && !"null".equals(date);
    }


    public static  String getRandom()
    {
        // Each digit is drawn from 0 to 9 and the digits are concatenated, so leading zeros are
        // kept and the result always has five characters, such as "04917".
        return String.valueOf(new Random().nextInt(10))
                +String.valueOf(new Random().nextInt(10))
                +String.valueOf(new Random().nextInt(10))
                +String.valueOf(new Random().nextInt(10))
                +String.valueOf(new Random().nextInt(10)) ;
    }
}
