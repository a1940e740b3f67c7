package ar.com.mitero.sinergiass.botado.helpers;

import java.util.Date;

/**
 * Date comparisons by calendar day.
 */
public class DateComparer {

    /**
     * True when both dates fall on the same calendar day.
     */
    public static boolean equal(Date date1, Date date2) {
        return DateFormater.dbShortFormat.format(date1).equals(DateFormater.dbShortFormat.format(date2));
    }
}
