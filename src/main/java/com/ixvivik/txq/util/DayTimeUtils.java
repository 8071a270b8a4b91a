/*
 * Reports whether the local clock reads between 06:30 and 18:30 inclusive, using the hour and
 * minute formatted in 24-hour form.
 */
package com.ixvivik.txq.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DayTimeUtils {


    /**
     * @return 当前时间是否在6:30到18:30之间
     */
    public static boolean isDaytime() {
        //时
        String hh = new SimpleDateFormat("HH", Locale.CHINESE).format(new Date());
        String mm = new SimpleDateFormat("mm", Locale.CHINESE).format(new Date());
        int intHh = Integer.parseInt(hh);
        int intMm = Integer.parseInt(mm);

        // Example: 06:29 and 18:31 give false, while 06:30 and 18:30 give true.
        boolean isDaytime = intHh > 6 && intHh < 18 || (intHh == 6 && intMm >= 30) || (intHh == 18 && intMm <= 30);

        return isDaytime;
    }

}
