// Stand-in for the Gosu runtime (gw.*), see README.md: the months of the year.
package gw.date;

public enum Month {
  JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

  /**
   * The month as java.util.Calendar numbers it, from 0 for January.
   */
  public int toCalendarMonth() {
    return ordinal();
  }
}
