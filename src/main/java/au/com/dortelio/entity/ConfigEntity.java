/*
 * Read-only holder for the centre configuration: identity and app strings, a long run of boolean
 * switches and a list of purchased features, all private and exposed through getters only.
 * Instances are filled by reflection, so each field name is the JSON key it reads unless the Gson
 * instance sets a naming policy; renaming a field quietly stops it from being filled. Being
 * Serializable without a declared serialVersionUID, any change to the fields changes the computed
 * serial id.
 */
package au.com.dortelio.entity;

import java.io.Serializable;
import java.util.List;

/** The centre configuration: names, app version and feature switches (filled by Gson, read only). */
public class ConfigEntity implements Serializable {

    /**
     * These strings read null whenever the server omits their keys, so callers must null-check
     * before comparing or showing them.
     */
    private String name;
    private String id;
    private String alias;
    private String location;
    /**
     * androidVer, androidAppUrl and appPackage are kept as raw text; nothing here parses or
     * compares versions.
     */
    private String androidVer;
    private String androidAppUrl;
    private String appPackage;
    private String logo;
    /**
     * Every switch defaults to false when its key is absent, since the field keeps its Java
     * default; a feature is therefore off unless the server sends true explicitly.
     */
    private boolean tagNqs;
    private boolean kbcCurriculum;
    private boolean tagPortfolio;
    private boolean aboriginalWays;
    private boolean parentCanTagChildren;
    private boolean privatePostDefault;
    private boolean curriculumProgramming;
    private boolean tagLearningoutComes;
    private boolean showMilk;
    private boolean showLateSnack;
    private boolean showWater;
    private boolean showLunch2;
    private boolean portions;
    private boolean showNotes;
    private boolean showBreakfast;
    private boolean showMorningTea;
    private boolean showSunScreen;
    /**
     * Related-looking pairs such as showBottles and bottlesFeature, or showSunScreen and
     * sunscreenFeature, are separate fields; nothing here keeps them in step.
     */
    private boolean showBottles;
    private boolean bottlesCounter;
    private boolean calvoTorButtons;
    private boolean bottlesFeature;
    private boolean sunscreenFeature;
    private boolean showAttendances;
    private boolean showCalvoTor;
    private boolean newsletters;
    private boolean changePin;
    private boolean nappyGrouping;
    private boolean nonAttendance;
    private boolean childrenFullName;
    private boolean filterRooms;
    private boolean draftPostDefault;
    private boolean casualBookings;
    private boolean loyaltyProgram;
    private boolean nappyChanges;
    private boolean sevenPillars;
    private boolean showAfternoonTea;
    private boolean mtopOutcomes;
    private boolean qldKindergartenOutcomes;
    private boolean commenting;
    /**
     * The hide switches follow the same default, so a missing key leaves each of them false.
     */
    private boolean hideChildGoals;
    private boolean hideChildDocs;
    private boolean showDinner;
    private boolean hideRosterForParent;
    private boolean reEnrolment;
    private boolean parentTagStaff;
    private boolean myChildrenTimeline;
    private boolean ccSs;
    private boolean hideIimmunisation;
    private boolean hideChildrenCount;
    private boolean hideParentingNews;
    private boolean hideSubsidyCalculator;
    private boolean hideInvoices;
    private boolean swapshop;
    private boolean disableAttendanceVerification;
    /**
     * Null, not an empty list, when the JSON has no features key; iterate only after a null check.
     */
    private List<FeatureEntity> features;

    /**
     * The public no-argument constructor leaves every field at its default until the JSON values
     * are written in.
     */
    public ConfigEntity() {
    }

    /** A purchased feature of the centre, named by its SKU. */
    public static class FeatureEntity implements Serializable {

        /**
         * Null if a feature object arrives without an sku key.
         */
        private String sku;

        /**
         * This no-argument constructor is what reflection uses to create each feature before
         * filling sku.
         */
        public FeatureEntity() {
        }

        public String getSku() {
            return sku;
        }
    }

    /**
     * No setters exist for any field: after deserialisation the shown code offers no way to change
     * an instance, apart from mutating the list from getFeatures.
     */
    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returned exactly as received; checking it against the installed app's version is left to
     * callers.
     */
    public String getAndroidVer() {
        return androidVer;
    }

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Each is-getter returns its stored switch unchanged, with no fallback or combination with
     * other switches.
     */
    public boolean isTagNqs() {
        return tagNqs;
    }

    public boolean isKbcCurriculum() {
        return kbcCurriculum;
    }

    public boolean isTagPortfolio() {
        return tagPortfolio;
    }

    public boolean isAboriginalWays() {
        return aboriginalWays;
    }

    public boolean isParentCanTagChildren() {
        return parentCanTagChildren;
    }

    public boolean isPrivatePostDefault() {
        return privatePostDefault;
    }

    public boolean isCurriculumProgramming() {
        return curriculumProgramming;
    }

    public boolean isTagLearningoutComes() {
        return tagLearningoutComes;
    }

    public boolean isShowMilk() {
        return showMilk;
    }

    public boolean isShowLateSnack() {
        return showLateSnack;
    }

    public boolean isShowWater() {
        return showWater;
    }

    public boolean isShowLunch2() {
        return showLunch2;
    }

    public boolean isPortions() {
        return portions;
    }

    public boolean isShowNotes() {
        return showNotes;
    }

    public boolean isShowBreakfast() {
        return showBreakfast;
    }

    public boolean isShowMorningTea() {
        return showMorningTea;
    }

    public boolean isShowSunScreen() {
        return showSunScreen;
    }

    public boolean isShowBottles() {
        return showBottles;
    }

    public boolean isBottlesCounter() {
        return bottlesCounter;
    }

    public boolean isCalvoTorButtons() {
        return calvoTorButtons;
    }

    public boolean isBottlesFeature() {
        return bottlesFeature;
    }

    public boolean isSunscreenFeature() {
        return sunscreenFeature;
    }

    public boolean isShowAttendances() {
        return showAttendances;
    }

    public boolean isShowCalvoTor() {
        return showCalvoTor;
    }

    public boolean isNewsletters() {
        return newsletters;
    }

    public boolean isChangePin() {
        return changePin;
    }

    public boolean isNappyGrouping() {
        return nappyGrouping;
    }

    public boolean isNonAttendance() {
        return nonAttendance;
    }

    public boolean isChildrenFullName() {
        return childrenFullName;
    }

    public boolean isFilterRooms() {
        return filterRooms;
    }

    public boolean isDraftPostDefault() {
        return draftPostDefault;
    }

    public boolean isCasualBookings() {
        return casualBookings;
    }

    public boolean isLoyaltyProgram() {
        return loyaltyProgram;
    }

    public boolean isNappyChanges() {
        return nappyChanges;
    }

    public boolean isSevenPillars() {
        return sevenPillars;
    }

    public boolean isShowAfternoonTea() {
        return showAfternoonTea;
    }

    public boolean isMtopOutcomes() {
        return mtopOutcomes;
    }

    public boolean isQldKindergartenOutcomes() {
        return qldKindergartenOutcomes;
    }

    public boolean isCommenting() {
        return commenting;
    }

    public boolean isHideChildGoals() {
        return hideChildGoals;
    }

    public boolean isHideChildDocs() {
        return hideChildDocs;
    }

    public boolean isShowDinner() {
        return showDinner;
    }

    public boolean isHideRosterForParent() {
        return hideRosterForParent;
    }

    public boolean isReEnrolment() {
        return reEnrolment;
    }

    public boolean isParentTagStaff() {
        return parentTagStaff;
    }

    public boolean isMyChildrenTimeline() {
        return myChildrenTimeline;
    }

    public boolean isCcSs() {
        return ccSs;
    }

    public boolean isHideIimmunisation() {
        return hideIimmunisation;
    }

    public boolean isHideChildrenCount() {
        return hideChildrenCount;
    }

    public boolean isHideParentingNews() {
        return hideParentingNews;
    }

    public boolean isHideSubsidyCalculator() {
        return hideSubsidyCalculator;
    }

    public boolean isHideInvoices() {
        return hideInvoices;
    }

    public boolean isSwapshop() {
        return swapshop;
    }

    public boolean isDisableAttendanceVerification() {
        return disableAttendanceVerification;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes features
     * changes this configuration for every holder of the instance.
     */
    public List<FeatureEntity> getFeatures() {
        return features;
    }

}
