/*
 * Serializable record of one build-job run: identifying strings, the owner, a public flag and the
 * run's events, each exposed through an unchecked getter and setter.
 */
package com.elvilix.generated;

/** The log of one run of a build job on one machine. */
public class Log implements java.io.Serializable {
    public String BuildJobName;
    public String Machine;
    public String DateTime;
    public String Owner;
    /**
     * PublicBuildJob is a Boolean object, so it may be null as well as true or false, and unboxing
     * a null value throws NullPointerException.
     */
    public Boolean PublicBuildJob;
    /**
     * LogEvents keeps the events in array order; nothing here sorts them or checks them.
     */
    public LogEvent[] LogEvents;

    public String getBuildJobName() { return BuildJobName; }
    public void setBuildJobName(String BuildJobName) { this.BuildJobName = BuildJobName; }
    public String getMachine() { return Machine; }
    public void setMachine(String Machine) { this.Machine = Machine; }
    public String getDateTime() { return DateTime; }
    public void setDateTime(String DateTime) { this.DateTime = DateTime; }
    public String getOwner() { return Owner; }
    public void setOwner(String Owner) { this.Owner = Owner; }
    public Boolean getPublicBuildJob() { return PublicBuildJob; }
    public void setPublicBuildJob(Boolean PublicBuildJob) { this.PublicBuildJob = PublicBuildJob; }
    public LogEvent[] getLogEvents() { return LogEvents; }
    public void setLogEvents(LogEvent[] LogEvents) { this.LogEvents = LogEvents; }
}
