package au.com.dortelio.entity;

import java.io.Serializable;
import java.util.List;

/** The centre configuration: names, app version and feature switches. */
public class ConfigEntity implements Serializable {

    private String name;
    private String id;
    private String alias;
    private String location;
    private String androidVer;
    private String androidAppUrl;
    private String appPackage;
    private String logo;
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
    private List<FeatureEntity> features;

    public ConfigEntity() {
    }

    /** A purchased feature of the centre, named by its SKU. */
    public static class FeatureEntity implements Serializable {

        private String sku;

        public FeatureEntity() {
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAndroidVer() {
        return androidVer;
    }

    public void setAndroidVer(String androidVer) {
        this.androidVer = androidVer;
    }

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }

    public void setAndroidAppUrl(String androidAppUrl) {
        this.androidAppUrl = androidAppUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isTagNqs() {
        return tagNqs;
    }

    public void setTagNqs(boolean tagNqs) {
        this.tagNqs = tagNqs;
    }

    public boolean isKbcCurriculum() {
        return kbcCurriculum;
    }

    public void setKbcCurriculum(boolean kbcCurriculum) {
        this.kbcCurriculum = kbcCurriculum;
    }

    public boolean isTagPortfolio() {
        return tagPortfolio;
    }

    public void setTagPortfolio(boolean tagPortfolio) {
        this.tagPortfolio = tagPortfolio;
    }

    public boolean isAboriginalWays() {
        return aboriginalWays;
    }

    public void setAboriginalWays(boolean aboriginalWays) {
        this.aboriginalWays = aboriginalWays;
    }

    public boolean isParentCanTagChildren() {
        return parentCanTagChildren;
    }

    public void setParentCanTagChildren(boolean parentCanTagChildren) {
        this.parentCanTagChildren = parentCanTagChildren;
    }

    public boolean isPrivatePostDefault() {
        return privatePostDefault;
    }

    public void setPrivatePostDefault(boolean privatePostDefault) {
        this.privatePostDefault = privatePostDefault;
    }

    public boolean isCurriculumProgramming() {
        return curriculumProgramming;
    }

    public void setCurriculumProgramming(boolean curriculumProgramming) {
        this.curriculumProgramming = curriculumProgramming;
    }

    public boolean isTagLearningoutComes() {
        return tagLearningoutComes;
    }

    public void setTagLearningoutComes(boolean tagLearningoutComes) {
        this.tagLearningoutComes = tagLearningoutComes;
    }

    public boolean isShowMilk() {
        return showMilk;
    }

    public void setShowMilk(boolean showMilk) {
        this.showMilk = showMilk;
    }

    public boolean isShowLateSnack() {
        return showLateSnack;
    }

    public void setShowLateSnack(boolean showLateSnack) {
        this.showLateSnack = showLateSnack;
    }

    public boolean isShowWater() {
        return showWater;
    }

    public void setShowWater(boolean showWater) {
        this.showWater = showWater;
    }

    public boolean isShowLunch2() {
        return showLunch2;
    }

    public void setShowLunch2(boolean showLunch2) {
        this.showLunch2 = showLunch2;
    }

    public boolean isPortions() {
        return portions;
    }

    public void setPortions(boolean portions) {
        this.portions = portions;
    }

    public boolean isShowNotes() {
        return showNotes;
    }

    public void setShowNotes(boolean showNotes) {
        this.showNotes = showNotes;
    }

    public boolean isShowBreakfast() {
        return showBreakfast;
    }

    public void setShowBreakfast(boolean showBreakfast) {
        this.showBreakfast = showBreakfast;
    }

    public boolean isShowMorningTea() {
        return showMorningTea;
    }

    public void setShowMorningTea(boolean showMorningTea) {
        this.showMorningTea = showMorningTea;
    }

    public boolean isShowSunScreen() {
        return showSunScreen;
    }

    public void setShowSunScreen(boolean showSunScreen) {
        this.showSunScreen = showSunScreen;
    }

    public boolean isShowBottles() {
        return showBottles;
    }

    public void setShowBottles(boolean showBottles) {
        this.showBottles = showBottles;
    }

    public boolean isBottlesCounter() {
        return bottlesCounter;
    }

    public void setBottlesCounter(boolean bottlesCounter) {
        this.bottlesCounter = bottlesCounter;
    }

    public boolean isCalvoTorButtons() {
        return calvoTorButtons;
    }

    public void setCalvoTorButtons(boolean calvoTorButtons) {
        this.calvoTorButtons = calvoTorButtons;
    }

    public boolean isBottlesFeature() {
        return bottlesFeature;
    }

    public void setBottlesFeature(boolean bottlesFeature) {
        this.bottlesFeature = bottlesFeature;
    }

    public boolean isSunscreenFeature() {
        return sunscreenFeature;
    }

    public void setSunscreenFeature(boolean sunscreenFeature) {
        this.sunscreenFeature = sunscreenFeature;
    }

    public boolean isShowAttendances() {
        return showAttendances;
    }

    public void setShowAttendances(boolean showAttendances) {
        this.showAttendances = showAttendances;
    }

    public boolean isShowCalvoTor() {
        return showCalvoTor;
    }

    public void setShowCalvoTor(boolean showCalvoTor) {
        this.showCalvoTor = showCalvoTor;
    }

    public boolean isNewsletters() {
        return newsletters;
    }

    public void setNewsletters(boolean newsletters) {
        this.newsletters = newsletters;
    }

    public boolean isChangePin() {
        return changePin;
    }

    public void setChangePin(boolean changePin) {
        this.changePin = changePin;
    }

    public boolean isNappyGrouping() {
        return nappyGrouping;
    }

    public void setNappyGrouping(boolean nappyGrouping) {
        this.nappyGrouping = nappyGrouping;
    }

    public boolean isNonAttendance() {
        return nonAttendance;
    }

    public void setNonAttendance(boolean nonAttendance) {
        this.nonAttendance = nonAttendance;
    }

    public boolean isChildrenFullName() {
        return childrenFullName;
    }

    public void setChildrenFullName(boolean childrenFullName) {
        this.childrenFullName = childrenFullName;
    }

    public boolean isFilterRooms() {
        return filterRooms;
    }

    public void setFilterRooms(boolean filterRooms) {
        this.filterRooms = filterRooms;
    }

    public boolean isDraftPostDefault() {
        return draftPostDefault;
    }

    public void setDraftPostDefault(boolean draftPostDefault) {
        this.draftPostDefault = draftPostDefault;
    }

    public boolean isCasualBookings() {
        return casualBookings;
    }

    public void setCasualBookings(boolean casualBookings) {
        this.casualBookings = casualBookings;
    }

    public boolean isLoyaltyProgram() {
        return loyaltyProgram;
    }

    public void setLoyaltyProgram(boolean loyaltyProgram) {
        this.loyaltyProgram = loyaltyProgram;
    }

    public boolean isNappyChanges() {
        return nappyChanges;
    }

    public void setNappyChanges(boolean nappyChanges) {
        this.nappyChanges = nappyChanges;
    }

    public boolean isSevenPillars() {
        return sevenPillars;
    }

    public void setSevenPillars(boolean sevenPillars) {
        this.sevenPillars = sevenPillars;
    }

    public boolean isShowAfternoonTea() {
        return showAfternoonTea;
    }

    public void setShowAfternoonTea(boolean showAfternoonTea) {
        this.showAfternoonTea = showAfternoonTea;
    }

    public boolean isMtopOutcomes() {
        return mtopOutcomes;
    }

    public void setMtopOutcomes(boolean mtopOutcomes) {
        this.mtopOutcomes = mtopOutcomes;
    }

    public boolean isQldKindergartenOutcomes() {
        return qldKindergartenOutcomes;
    }

    public void setQldKindergartenOutcomes(boolean qldKindergartenOutcomes) {
        this.qldKindergartenOutcomes = qldKindergartenOutcomes;
    }

    public boolean isCommenting() {
        return commenting;
    }

    public void setCommenting(boolean commenting) {
        this.commenting = commenting;
    }

    public boolean isHideChildGoals() {
        return hideChildGoals;
    }

    public void setHideChildGoals(boolean hideChildGoals) {
        this.hideChildGoals = hideChildGoals;
    }

    public boolean isHideChildDocs() {
        return hideChildDocs;
    }

    public void setHideChildDocs(boolean hideChildDocs) {
        this.hideChildDocs = hideChildDocs;
    }

    public boolean isShowDinner() {
        return showDinner;
    }

    public void setShowDinner(boolean showDinner) {
        this.showDinner = showDinner;
    }

    public boolean isHideRosterForParent() {
        return hideRosterForParent;
    }

    public void setHideRosterForParent(boolean hideRosterForParent) {
        this.hideRosterForParent = hideRosterForParent;
    }

    public boolean isReEnrolment() {
        return reEnrolment;
    }

    public void setReEnrolment(boolean reEnrolment) {
        this.reEnrolment = reEnrolment;
    }

    public boolean isParentTagStaff() {
        return parentTagStaff;
    }

    public void setParentTagStaff(boolean parentTagStaff) {
        this.parentTagStaff = parentTagStaff;
    }

    public boolean isMyChildrenTimeline() {
        return myChildrenTimeline;
    }

    public void setMyChildrenTimeline(boolean myChildrenTimeline) {
        this.myChildrenTimeline = myChildrenTimeline;
    }

    public boolean isCcSs() {
        return ccSs;
    }

    public void setCcSs(boolean ccSs) {
        this.ccSs = ccSs;
    }

    public boolean isHideIimmunisation() {
        return hideIimmunisation;
    }

    public void setHideIimmunisation(boolean hideIimmunisation) {
        this.hideIimmunisation = hideIimmunisation;
    }

    public boolean isHideChildrenCount() {
        return hideChildrenCount;
    }

    public void setHideChildrenCount(boolean hideChildrenCount) {
        this.hideChildrenCount = hideChildrenCount;
    }

    public boolean isHideParentingNews() {
        return hideParentingNews;
    }

    public void setHideParentingNews(boolean hideParentingNews) {
        this.hideParentingNews = hideParentingNews;
    }

    public boolean isHideSubsidyCalculator() {
        return hideSubsidyCalculator;
    }

    public void setHideSubsidyCalculator(boolean hideSubsidyCalculator) {
        this.hideSubsidyCalculator = hideSubsidyCalculator;
    }

    public boolean isHideInvoices() {
        return hideInvoices;
    }

    public void setHideInvoices(boolean hideInvoices) {
        this.hideInvoices = hideInvoices;
    }

    public boolean isSwapshop() {
        return swapshop;
    }

    public void setSwapshop(boolean swapshop) {
        this.swapshop = swapshop;
    }

    public boolean isDisableAttendanceVerification() {
        return disableAttendanceVerification;
    }

    public void setDisableAttendanceVerification(boolean disableAttendanceVerification) {
        this.disableAttendanceVerification = disableAttendanceVerification;
    }

    public List<FeatureEntity> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeatureEntity> features) {
        this.features = features;
    }
}
