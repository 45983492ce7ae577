// Stand-in for the host program's model (MITI.sdk): a date.
package MITI.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MIRDate {
  private final Date date;

  public MIRDate(Date date) {
    this.date = date;
  }

  public static MIRDate getCurrentDate() {
    return new MIRDate(new Date());
  }

  @Override
  public String toString() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }
}
