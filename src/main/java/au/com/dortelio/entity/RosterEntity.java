/*
 * Mutable, serializable roster entry: its own id plus staff, room, date and time strings, with
 * plain getters and setters.
 */
package au.com.dortelio.entity;

import java.io.Serializable;

/** A roster entry. */
public class RosterEntity implements Serializable {


    public RosterEntity() {
    }

    /**
     * Not a BaseEntity, so it has no checked flag, group title or itemId key.
     */
    private String id;
    private String staffId;
    /**
     * staffName and roomName are stored alongside their ids, not looked up from them, so they can
     * fall out of step.
     */
    private String staffName;
    private String roomId;
    private String roomName;
    /**
     * date, startTime and endTime are raw text; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String date;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
