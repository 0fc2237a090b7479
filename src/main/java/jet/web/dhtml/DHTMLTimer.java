/*
 * Background thread that calls the service's scan every 300000 ms, which is five minutes, forever,
 * logging any Throwable and continuing.
 */
package jet.web.dhtml;

import com.jinfonet.util.JDLog;

public class DHTMLTimer extends Thread {
  DHTMLService service;
  long interval = 300000L;

  public DHTMLTimer(DHTMLService service) {
    this.service = service;
  }

  public void run() {
    while (true) {
      try {
        sleep(interval);
        service.scan();
      } catch (Throwable throwable) {
        if (JDLog.isError(2))
          JDLog.error(2, throwable);
      }
    }
  }
}
