/*
 * Parses an English-locale time, zone, month, day and year string into whole seconds since the
 * Unix epoch, truncating milliseconds.
 */
package com.velvaza.api.utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class dateUtils
{



    public static long getUnix(String dateString)
    {


        try
        {

            DateFormat utcFormat = new SimpleDateFormat("HH:mm:ss zzzzzzzzz MMM dd, yyyy", Locale.ENGLISH);

            Date date = utcFormat.parse(dateString);

            Long l = (date.getTime() / 1000);


            System.out.println(l);
            System.out.println(l.intValue());

            return l;

        }

        catch(Exception e){
            // Any parse failure yields 0, which matches the epoch itself.
            return 0;
        }
    }




}
