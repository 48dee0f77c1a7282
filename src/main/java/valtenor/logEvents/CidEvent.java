/*
 * Event kind that BuilderEvent creates for the CID format type.
 */
package valtenor.logEvents;

public class CidEvent extends Event {
  public CidEvent(int eventNo) {
    super(eventNo);
  }
}
