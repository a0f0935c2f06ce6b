/*
 * Serializable record of one log entry: several text fields and an integer EventType, each reached
 * through a plain getter and setter.
 */
package com.elvilix.generated;

/** One event of a log; EventType 4/5 = success/error summary, 8/9 = success/error detail. */
public class LogEvent implements java.io.Serializable {
    public String DateTime;
    /**
     * DetailGroup, ShortMsg and Message are free text; no method here checks or joins them.
     */
    public String DetailGroup;
    public String ShortMsg;
    public String Message;
    public String Event;
    public String Source;
    /**
     * A new LogEvent starts with EventType 0, which is none of the codes listed on the class,
     * until setEventType is called.
     */
    public int EventType;

    public String getDateTime() { return DateTime; }
    public void setDateTime(String DateTime) { this.DateTime = DateTime; }
    public String getDetailGroup() { return DetailGroup; }
    public void setDetailGroup(String DetailGroup) { this.DetailGroup = DetailGroup; }
    public String getShortMsg() { return ShortMsg; }
    public void setShortMsg(String ShortMsg) { this.ShortMsg = ShortMsg; }
    public String getMessage() { return Message; }
    public void setMessage(String Message) { this.Message = Message; }
    public String getEvent() { return Event; }
    public void setEvent(String Event) { this.Event = Event; }
    public String getSource() { return Source; }
    public void setSource(String Source) { this.Source = Source; }
    public int getEventType() { return EventType; }
    public void setEventType(int EventType) { this.EventType = EventType; }
}
