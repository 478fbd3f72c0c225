/*
 * Holds one person record as nullable strings with plain getters and setters, so every field stays
 * null until set and nothing is checked or converted. The sign-in screen copies the token, names,
 * ids and types into the stored session. The attendance screen reads the child id, name,
 * medication and status to label rows and build requests.
 */
package au.com.dortelio.entity;

/** A signed-in user, staff member, child or parent. */
public class UserEntity extends BaseEntity {

    /**
     * Sign-in counts as successful only when this is non-empty, and the sign-in screen then stores
     * it as the session token.
     */
    private String token;
    /**
     * Used as a row label before firstname and surname, and as the stored username when username
     * is null or empty.
     */
    private String name;
    private String firstname;
    private String surname;
    private String username;
    private String userType;
    private String staffType;
    private String staffId;
    private String staffName;
    /**
     * Attendance requests send this, falling back to the inherited id when it is null.
     */
    private String childId;
    private String centreId;
    /**
     * For a child row, the exact value "signin" makes the next save sign the child out; any other
     * value, null included, signs in. Outside the medication mode it also appears in brackets
     * after the row name.
     */
    private String status;

    public UserEntity() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getStaffType() {
        return staffType;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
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

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getCentreId() {
        return centreId;
    }

    public void setCentreId(String centreId) {
        this.centreId = centreId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The server's reason when it refuses a sign-in. */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Shown in brackets after the row name in the medication mode, and sent as that row's
     * Medication value.
     */
    private String medication;
    private String leaveFrom;
    private String leaveTo;

    public String getMedication() {
        return medication;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public String getLeaveFrom() {
        return leaveFrom;
    }

    public void setLeaveFrom(String leaveFrom) {
        this.leaveFrom = leaveFrom;
    }

    public String getLeaveTo() {
        return leaveTo;
    }

    public void setLeaveTo(String leaveTo) {
        this.leaveTo = leaveTo;
    }

    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private String roomName;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
