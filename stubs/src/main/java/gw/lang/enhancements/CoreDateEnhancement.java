// Stand-in for the Gosu runtime (gw.*), see README.md: Gosu's enhancement of Date, callable from Java.
package gw.lang.enhancements;

import gw.date.Month;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CoreDateEnhancement {
  /**
   * A null time zone stands for the default one.
   */
  public static Date create(int year, Month month, int day, int hour, int minute, int second, int millisecond,
      TimeZone timeZone) {
    final var calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
    calendar.clear();
    calendar.set(year, month.toCalendarMonth(), day, hour, minute, second);
    calendar.set(Calendar.MILLISECOND, millisecond);
    return calendar.getTime();
  }
}
