/*
 * Mutable, serializable record of one incident report: who was involved, what happened, what was
 * done, who was notified and when, and who signed. Nearly every value is a string held exactly as
 * set, with no parsing or validation; only the two yes/no answers are booleans and the affected
 * people are a list. Getters and setters are plain field access, so any consistency between
 * related fields is up to callers.
 */
package au.com.dortelio.entity;

import java.io.Serializable;
import java.util.List;

/** An injury/incident report of a child. */
public class InjuryEntity implements Serializable {

    /**
     * Null until assigned; nothing here generates an id.
     */
    private String id;
    /**
     * child and childId are stored separately and never derived from each other, so updating one
     * leaves the other unchanged.
     */
    private String child;
    private String childId;
    /**
     * Dates and times in this class are raw strings: no format is parsed or checked, so ordering
     * or comparing them needs parsing elsewhere.
     */
    private String incidentDate;
    private String location;
    private String generalActivity;
    /**
     * These four incident kinds are free strings rather than flags, stored as given even when null
     * or empty.
     */
    private String injuryTrauma;
    private String illness;
    private String missing;
    private String takenOrRemoved;
    private String actionTaken;
    /**
     * actionTaken and stepsTaken are separate strings; neither is derived from the other.
     */
    private String stepsTaken;
    /**
     * Primitive, so these two read false when never set, whereas every string field reads null.
     */
    private boolean emergencyServicesAttend;
    private boolean medicalAttention;
    /**
     * Independent of the two booleans above; setting them neither requires nor clears these
     * details.
     */
    private String actionTakenDetails;
    /**
     * Each notification has a value string and a matching DateTime string; the setters are
     * independent, so one can be set without the other.
     */
    private String parentNotified;
    private String parentNotifiedDateTime;
    private String directorNotified;
    private String directorNotifiedDateTime;
    /**
     * Same pairing as the parent and director notifications, with the same lack of linkage between
     * value and time.
     */
    private String otherAgency;
    private String otherAgencyDateTime;
    private String regulatoryAuthority;
    private String regulatoryAuthorityDateTime;
    private String additionalNotes;
    /**
     * Names and signatures are held as strings only; this class does not load, encode or check
     * what they contain.
     */
    private String witnessName;
    private String rpName;
    private String witnessSignature;
    private String personCompletingSignature;
    private String rpSignature;
    /**
     * Null until set; not initialised to an empty list.
     */
    private List<String> affected;

    public InjuryEntity() {
    }

    /**
     * Every accessor below reads or writes one field directly, with no side effects.
     */
    public String getId() {
        return id;
    }

    /**
     * Overwrites any existing id without a check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getIncidentDate() {
        return incidentDate;
    }

    public void setIncidentDate(String incidentDate) {
        this.incidentDate = incidentDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGeneralActivity() {
        return generalActivity;
    }

    public void setGeneralActivity(String generalActivity) {
        this.generalActivity = generalActivity;
    }

    public String getInjuryTrauma() {
        return injuryTrauma;
    }

    public void setInjuryTrauma(String injuryTrauma) {
        this.injuryTrauma = injuryTrauma;
    }

    public String getIllness() {
        return illness;
    }

    public void setIllness(String illness) {
        this.illness = illness;
    }

    public String getMissing() {
        return missing;
    }

    public void setMissing(String missing) {
        this.missing = missing;
    }

    public String getTakenOrRemoved() {
        return takenOrRemoved;
    }

    public void setTakenOrRemoved(String takenOrRemoved) {
        this.takenOrRemoved = takenOrRemoved;
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(String actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getStepsTaken() {
        return stepsTaken;
    }

    public void setStepsTaken(String stepsTaken) {
        this.stepsTaken = stepsTaken;
    }

    public boolean isEmergencyServicesAttend() {
        return emergencyServicesAttend;
    }

    public void setEmergencyServicesAttend(boolean emergencyServicesAttend) {
        this.emergencyServicesAttend = emergencyServicesAttend;
    }

    public boolean isMedicalAttention() {
        return medicalAttention;
    }

    public void setMedicalAttention(boolean medicalAttention) {
        this.medicalAttention = medicalAttention;
    }

    public String getActionTakenDetails() {
        return actionTakenDetails;
    }

    public void setActionTakenDetails(String actionTakenDetails) {
        this.actionTakenDetails = actionTakenDetails;
    }

    public String getParentNotified() {
        return parentNotified;
    }

    public void setParentNotified(String parentNotified) {
        this.parentNotified = parentNotified;
    }

    public String getParentNotifiedDateTime() {
        return parentNotifiedDateTime;
    }

    public void setParentNotifiedDateTime(String parentNotifiedDateTime) {
        this.parentNotifiedDateTime = parentNotifiedDateTime;
    }

    public String getDirectorNotified() {
        return directorNotified;
    }

    public void setDirectorNotified(String directorNotified) {
        this.directorNotified = directorNotified;
    }

    public String getDirectorNotifiedDateTime() {
        return directorNotifiedDateTime;
    }

    public void setDirectorNotifiedDateTime(String directorNotifiedDateTime) {
        this.directorNotifiedDateTime = directorNotifiedDateTime;
    }

    public String getOtherAgency() {
        return otherAgency;
    }

    public void setOtherAgency(String otherAgency) {
        this.otherAgency = otherAgency;
    }

    public String getOtherAgencyDateTime() {
        return otherAgencyDateTime;
    }

    public void setOtherAgencyDateTime(String otherAgencyDateTime) {
        this.otherAgencyDateTime = otherAgencyDateTime;
    }

    public String getRegulatoryAuthority() {
        return regulatoryAuthority;
    }

    public void setRegulatoryAuthority(String regulatoryAuthority) {
        this.regulatoryAuthority = regulatoryAuthority;
    }

    public String getRegulatoryAuthorityDateTime() {
        return regulatoryAuthorityDateTime;
    }

    public void setRegulatoryAuthorityDateTime(String regulatoryAuthorityDateTime) {
        this.regulatoryAuthorityDateTime = regulatoryAuthorityDateTime;
    }

    public String getAdditionalNotes() {
        return additionalNotes;
    }

    public void setAdditionalNotes(String additionalNotes) {
        this.additionalNotes = additionalNotes;
    }

    public String getWitnessName() {
        return witnessName;
    }

    public void setWitnessName(String witnessName) {
        this.witnessName = witnessName;
    }

    public String getRpName() {
        return rpName;
    }

    public void setRpName(String rpName) {
        this.rpName = rpName;
    }

    public String getWitnessSignature() {
        return witnessSignature;
    }

    public void setWitnessSignature(String witnessSignature) {
        this.witnessSignature = witnessSignature;
    }

    public String getPersonCompletingSignature() {
        return personCompletingSignature;
    }

    public void setPersonCompletingSignature(String personCompletingSignature) {
        this.personCompletingSignature = personCompletingSignature;
    }

    public String getRpSignature() {
        return rpSignature;
    }

    public void setRpSignature(String rpSignature) {
        this.rpSignature = rpSignature;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this report.
     */
    public List<String> getAffected() {
        return affected;
    }

    /**
     * Keeps the caller's list rather than a copy; later changes to that list alter this report
     * too.
     */
    public void setAffected(List<String> affected) {
        this.affected = affected;
    }
}
