/*
 * BaseEntity row adding room, child, date, time and value strings, each exposed through a plain
 * getter and setter.
 */
package au.com.dortelio.entity;

/** One report row (nappy change, temperature, sleep check, sunscreen...). */
public class ReportEntity extends BaseEntity {

    private String roomId;
    private String childId;
    /**
     * Kept as raw text; no date format is parsed or checked.
     */
    private String attendanceDate;

    public ReportEntity() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    /**
     * Fields declared below, between accessors, are ordinary instance fields like those above;
     * childName and roomName are stored alongside the ids, not looked up from them.
     */
    private String childName;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    private String roomName;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The value is a string whatever kind of report this row holds.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
