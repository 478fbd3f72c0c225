/*
 * BaseEntity row for a room, adding a name, a roomId, three counts and the list of its children.
 */
package au.com.dortelio.entity;

/** A room of the centre; id "-" stands for all rooms. */
public class RoomEntity extends BaseEntity {

    private String roomName;
    /**
     * Separate from the inherited id that itemId uses as the list key; setting one does not update
     * the other.
     */
    private String roomId;
    /**
     * Counts are primitive ints and read 0 when never set, so 0 cannot be told apart from absent.
     */
    private int totalChildrenInCentre;
    private int totalStaffInRooms;
    private int centreStaffRequirements;

    public RoomEntity() {
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getTotalChildrenInCentre() {
        return totalChildrenInCentre;
    }

    public void setTotalChildrenInCentre(int totalChildrenInCentre) {
        this.totalChildrenInCentre = totalChildrenInCentre;
    }

    public int getTotalStaffInRooms() {
        return totalStaffInRooms;
    }

    public void setTotalStaffInRooms(int totalStaffInRooms) {
        this.totalStaffInRooms = totalStaffInRooms;
    }

    public int getCentreStaffRequirements() {
        return centreStaffRequirements;
    }

    public void setCentreStaffRequirements(int centreStaffRequirements) {
        this.centreStaffRequirements = centreStaffRequirements;
    }

    /** The room's children, as the side menu shows them under the room. */
    private java.util.List<UserEntity> children;

    /**
     * Returns the stored list itself; null until set, and changes through it alter this room.
     */
    public java.util.List<UserEntity> getChildren() {
        return children;
    }

    /**
     * Stores the caller's list rather than a copy.
     */
    public void setChildren(java.util.List<UserEntity> children) {
        this.children = children;
    }
}
