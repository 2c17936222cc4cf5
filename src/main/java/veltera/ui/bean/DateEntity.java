/*
 * Plain data holder for one calendar cell: timestamp, weekday number and name, yyyy-MM-dd date,
 * two-digit day, lunar text, today flag and a ComboNumberBean, with toString printing every field
 * except numberBean.
 */
package veltera.ui.bean;

import veltera.net.res.physical.ComboNumberBean;

public class DateEntity {
    public long million;
    public String weekName;
    /**
     * The Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday.
     */
    public int weekNum;
    public String date; // yyyy-MM-dd
    public boolean isToday;

    public String day;
    public ComboNumberBean numberBean;

    public String luna;

    @Override
    public String toString() {
        return "DateEntity{" +
                "million=" + million +
                ", weekName='" + weekName + '\'' +
                ", weekNum=" + weekNum +
                ", date='" + date + '\'' +
                ", isToday=" + isToday +
                ", day='" + day + '\'' +
                ", luna='" + luna + '\'' +
                '}';
    }
}
