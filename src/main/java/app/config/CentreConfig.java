/*
 * Stores a child-care centre's feature flags in the app's shared preferences, reads them back, and
 * fetches them from the server. loadConfig first wipes the stored flags with saveConfig(null),
 * then requests the configuration list and writes its first entry back through saveConfig before
 * calling the caller's Callback. An empty reply or a failed call instead shows a dialog whose
 * button signs the user out and opens AuthActivity. The getters all read the shared handle
 * AppPrefs.sharedPreferences and fall back to false or a default when it is null. isPremium,
 * isPremiumPlus and getFeatureLogo rebuild that handle and AppPrefs.editor from AppPrefs.context,
 * so calling them also refreshes what every other getter reads.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import au.com.dortelio.busybeeplayhouse.R;
import au.com.dortelio.entity.ConfigEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.ui.AuthActivity;

import app.network.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Static-only holder. Each preference key is a string literal repeated between a getter and
 * saveConfig, so renaming a key means changing every copy, or the getter will silently read the
 * false default.
 */
public final class CentreConfig {

    /**
     * Either premium package turns form builder on whatever its own flag says. Both package checks
     * reload AppPrefs.sharedPreferences first, so the flag read below uses the freshly fetched
     * handle. Otherwise the result comes from the key that saveConfig sets true only when the
     * centre lists the "formbuilder" sku.
     */
    public static final boolean isFormBuilderEnabled() {
        if (isPremium() || isPremiumPlus()) {
            return true;
        }
        boolean enabled = false;
        // Null when AppPrefs has no preferences handle yet, or when a package check found no
        // context and cleared it. The method then answers false rather than throwing.
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            enabled = preferences.getBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", false);
        }
        return enabled;
    }

    /**
     * Reads the flag that saveConfig copies from the entity's isBottlesFeature. It is false before
     * any config is saved and after saveConfig(null).
     */
    public static final boolean isBottleFeatureEnabled() {
        boolean enabled = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            enabled = preferences.getBoolean("PREF_CONFIG_BOTTLE_FEATURE", false);
        }
        return enabled;
    }

    /**
     * Reads the flag copied from isCurriculumProgramming. It defaults to false when there is no
     * preferences handle or the key was never written.
     */
    public static final boolean isCurriculumProgramEnabled() {
        boolean enabled = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            enabled = preferences.getBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", false);
        }
        return enabled;
    }

    /**
     * Same shape as isFormBuilderEnabled: a Premium or Premium Plus package forces true. Otherwise
     * the flag is true only when the "excursionforms" sku was listed in the last saved config.
     */
    public static final boolean isExcursionEnabled() {
        if (isPremium() || isPremiumPlus()) {
            return true;
        }
        boolean enabled = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            enabled = preferences.getBoolean("PREF_CONFIG_FEATURE_EXCURSION", false);
        }
        return enabled;
    }

    /**
     * Reads the flag copied from isLoyaltyProgram, with false as the default.
     */
    public static final boolean isLoyaltyProgramEnabled() {
        boolean enabled = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            enabled = preferences.getBoolean("PREF_CONFIG_LOYALTY_PROGRAM", false);
        }
        return enabled;
    }

    /**
     * The stored flag comes from the entity's isNewsletters, not from a field named after the
     * diary, so changes to either side must keep that pairing.
     */
    public static final boolean isDailyDiaryEnabled() {
        boolean enabled = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            enabled = preferences.getBoolean("PREF_CONFIG_DAILY_DIARY", false);
        }
        return enabled;
    }

    /**
     * Rebuilds the shared preferences handle and editor from AppPrefs.context before reading, so a
     * value written through a different handle is picked up. Returns true only for the exact,
     * case-sensitive text "Premium". "Premium Plus" or "premium" give false here.
     */
    public static final boolean isPremium() {
        String appPackage = "";
        // reload the preferences before reading the package
        Context context = AppPrefs.context;
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE, the same mode getFeatureLogo passes by name, so all
            // three reloads open the same file.
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppPrefs.CUSTOM_SHARED_PREFERENCES, 0);
            AppPrefs.sharedPreferences = sharedPreferences;
            AppPrefs.editor = sharedPreferences.edit();
        } else {
            // With no context both shared fields are cleared. Every getter called afterwards sees
            // a null handle and returns its default until some reload finds a context again.
            AppPrefs.editor = null;
            AppPrefs.sharedPreferences = null;
        }
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            String value = preferences.getString("PREF_CONFIG_APP_PACKAGE", "");
            // The null check keeps appPackage as the empty string, so the equals call below cannot
            // throw.
            if (value != null) {
                appPackage = value;
            }
        }
        // Example: a stored package of "Premium" gives true, while "Premium Plus" and a missing
        // key (read as "") give false.
        return appPackage.equals("Premium");
    }

    /**
     * Performs the same reload as isPremium, so calling both in a row fetches the preferences
     * twice. Returns true only for the exact text "Premium Plus".
     */
    public static final boolean isPremiumPlus() {
        String appPackage = "";
        // reload the preferences before reading the package
        Context context = AppPrefs.context;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppPrefs.CUSTOM_SHARED_PREFERENCES, 0);
            AppPrefs.sharedPreferences = sharedPreferences;
            AppPrefs.editor = sharedPreferences.edit();
        } else {
            AppPrefs.editor = null;
            AppPrefs.sharedPreferences = null;
        }
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            String value = preferences.getString("PREF_CONFIG_APP_PACKAGE", "");
            if (value != null) {
                appPackage = value;
            }
        }
        // Example: "Premium Plus" gives true and "Premium" gives false, so at most one of the two
        // package checks is true for any stored value.
        return appPackage.equals("Premium Plus");
    }

    /**
     * Reads the flag copied from isShowAfternoonTea, with false as the default.
     */
    public static final boolean isAfternoonTeaShown() {
        boolean shown = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            shown = preferences.getBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", false);
        }
        return shown;
    }

    /**
     * Reads the flag copied from isShowBottles. This is separate from isBottleFeatureEnabled,
     * whose key comes from isBottlesFeature.
     */
    public static final boolean isBottleOnDailyInfo() {
        boolean shown = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            shown = preferences.getBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", false);
        }
        return shown;
    }

    /**
     * Reads the flag copied from isShowBreakfast, with false as the default.
     */
    public static final boolean isBreakfastShown() {
        boolean shown = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            shown = preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_BREAKFAST", false);
        }
        return shown;
    }

    /**
     * Reads the flag copied from isShowDinner, with false as the default.
     */
    public static final boolean isDinnerShown() {
        boolean shown = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            shown = preferences.getBoolean("PREF_CONFIG_SHOW_DINNER", false);
        }
        return shown;
    }

    /**
     * Reads the flag copied from isShowLateSnack, with false as the default.
     */
    public static final boolean isLateSnackShown() {
        boolean shown = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            shown = preferences.getBoolean("PREF_CONFIG_SHOW_LATE_SNACK", false);
        }
        return shown;
    }

    /**
     * Reads the flag copied from isShowLunch2, with false as the default.
     */
    public static final boolean isLunch2Shown() {
        boolean shown = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            shown = preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_LUNCH2", false);
        }
        return shown;
    }

    /**
     * Reads the flag copied from isShowMilk, with false as the default.
     */
    public static final boolean isMilkShown() {
        boolean shown = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            shown = preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_MILK", false);
        }
        return shown;
    }

    /**
     * Reads the flag copied from isShowMorningTea, with false as the default.
     */
    public static final boolean isMorningTeaShown() {
        boolean shown = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            shown = preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_MORNING_TEA", false);
        }
        return shown;
    }

    /**
     * Reads the flag copied from isShowWater, with false as the default.
     */
    public static final boolean isWaterShown() {
        boolean shown = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            shown = preferences.getBoolean("PREF_CONFIG_DAILY_SHOW_WATER", false);
        }
        return shown;
    }

    /**
     * This flag is set only through the "strictcentrecheckin" sku. saveConfig(null) leaves it
     * untouched while the pref_is_pin_mode_enabled preference is true, so it can stay true after a
     * reset.
     */
    public static final boolean isStrictCentreCheckin() {
        boolean enabled = false;
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            enabled = preferences.getBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", false);
        }
        return enabled;
    }

    /**
     * Uses the same reload as the package checks and returns "-" when there is no context, no
     * stored logo, or a null value. saveConfig(null) does not write this key, so the last saved
     * logo survives a reset.
     */
    public static final String getFeatureLogo() {
        String logo = "-";
        // reload the preferences before reading the logo
        Context context = AppPrefs.context;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AppPrefs.CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            AppPrefs.sharedPreferences = sharedPreferences;
            AppPrefs.editor = sharedPreferences.edit();
        } else {
            AppPrefs.editor = null;
            AppPrefs.sharedPreferences = null;
        }
        SharedPreferences preferences = AppPrefs.sharedPreferences;
        if (preferences != null) {
            // "-" is the fallback both for a missing key and, through the initial value of logo,
            // for a missing handle, so callers only need to test for that one marker.
            String value = preferences.getString("PREF_CONFIG_FEATURE_LOGO", "-");
            if (value != null) {
                logo = value;
            }
        }
        return logo;
    }

    /**
     * Shows progress only when asked to. When loadFromServer is false it calls the callback at
     * once without dismissing progress, so callback must be non-null on that path. When loading,
     * the stored flags are wiped before the request starts, so every getter sees reset values
     * until the reply is saved.
     */
    public static final void loadConfig(final BaseActivity act, boolean showProgress, boolean loadFromServer, Callback callback) {
        if (showProgress) {
            act.showProgress();
        }
        // The local-only path skips the network and keeps whatever flags are already stored.
        if (!loadFromServer) {
            callback.onComplete();
            return;
        }
        // Clearing first means a failed or empty reply never leaves the previous centre's flags in
        // place.
        saveConfig(null);
        // enqueue returns immediately, and the result arrives later in onResponse or onFailure.
        // Until then loadConfig has already returned, so callers must rely on the Callback rather
        // than on anything after this call.
        new ApiClient().service.getConfig("YOUR_CENTRE_ID").enqueue(new ApiCallback<List<ConfigEntity>>() {
            @Override
            public void onResponse(Call<List<ConfigEntity>> call, Response<List<ConfigEntity>> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so a server error
                // takes the same path as an empty list. Only the first element is used, and any
                // further entries are ignored.
                List<ConfigEntity> body = response.body();
                ConfigEntity entity;
                if (body != null) {
                    if (!body.isEmpty()) {
                        entity = body.get(0);
                    } else {
                        entity = null;
                    }
                } else {
                    entity = null;
                }

                // A missing config is handled like a failed call: progress is dismissed, and the
                // user is offered only the button that signs out.
                if (entity == null) {
                    act.dismissProgress();
                    String appName = act.getString(R.string.app_name);
                    String message = act.getString(R.string.msg_config_load_fails);
                    String ok = act.getString(R.string.ok);
                    // The dialog's only action is the listener below, so confirming it always
                    // leads to sign-out.
                    DialogHelper.INSTANCE.showConfirmDialog(act, appName, message, ok, "", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // sign the user out and return to the login screen
                            Activity current = act;
                            LogoutSource source = new LogoutSource<>(current);
                            // The sign-out source runs on the io scheduler and its result is
                            // observed on the main thread. The activity switch below does not wait
                            // for it to finish.
                            Disposable disposable = Single.create(source).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe();
                            new CompositeDisposable().add(disposable);
                            // The user is cleared and the login screen started before the flags
                            // are wiped a second time and the activity finished. Because current
                            // and act are the same object, finish is called twice on one activity.
                            DialogHelper.INSTANCE.clearUser(null);
                            current.startActivity(new Intent(current, AuthActivity.class));
                            CentreConfig.saveConfig(null);
                            current.finish();
                            act.finish();
                        }
                    }, null, false);
                    return;
                }
                // The config is saved before progress is dismissed and the callback runs, so code
                // inside onComplete already sees the new flags. The callback is skipped when it is
                // null.
                CentreConfig.saveConfig(entity);
                act.dismissProgress();
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(Call<List<ConfigEntity>> call, Throwable t) {
                // The parent ApiCallback's failure handling runs first. The user then gets the
                // same sign-out dialog as for an empty reply.
                super.onFailure(call, t);
                String appName = act.getString(R.string.app_name);
                String message = act.getString(R.string.msg_config_load_fails);
                String ok = act.getString(R.string.ok);
                // The listener repeats the empty-reply sign-out exactly, so a change to one copy
                // must be made to the other.
                DialogHelper.INSTANCE.showConfirmDialog(act, appName, message, ok, "", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // sign the user out and return to the login screen
                        Activity current = act;
                        LogoutSource source = new LogoutSource<>(current);
                        Disposable disposable = Single.create(source).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe();
                        new CompositeDisposable().add(disposable);
                        DialogHelper.INSTANCE.clearUser(null);
                        current.startActivity(new Intent(current, AuthActivity.class));
                        CentreConfig.saveConfig(null);
                        current.finish();
                        act.finish();
                    }
                }, null, false);
            }
        });
    }

    /**
     * A null entity resets every flag to false and the app version and URL to "". It leaves the
     * centre name, id, alias, location, app package and logo as they were. A non-null entity
     * copies each field to its key, resets every purchasable feature, and then sets true only for
     * the skus the centre lists.
     */
    public static final void saveConfig(ConfigEntity configEntity) {
        // Boxed Boolean values are passed for every constant write, so the same objects are reused
        // for all the false resets and true grants.
        Boolean trueValue = true;
        Boolean falseValue = false;
        // Writes go through AppPrefs.INSTANCE, while the getters read AppPrefs.sharedPreferences.
        // Both must refer to the same preference file for a save to be visible to the getters.
        AppPrefs prefs = AppPrefs.INSTANCE;
        if (configEntity == null) {
            // This list must name every flag the non-null branch writes, or that flag keeps its
            // previous centre's value after a reset.
            prefs.putBoolean("PREF_CONFIG_UPLOAD_TAG_NQS", falseValue);
            prefs.putBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC", falseValue);
            prefs.putBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO", falseValue);
            prefs.putBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", falseValue);
            prefs.putBoolean("PREF_CONFIG_PARENT_CAN_TAG_CHILD", falseValue);
            prefs.putBoolean("PREF_CONFIG_POST_PRIVATE_AS_DEFAULT", falseValue);
            prefs.putBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", falseValue);
            prefs.putBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_MILK", falseValue);
            prefs.putBoolean("PREF_CONFIG_SHOW_LATE_SNACK", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_WATER", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_LUNCH2", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", falseValue);
            prefs.putBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_BREAKFAST", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_MORNING_TEA", falseValue);
            prefs.putBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", falseValue);
            prefs.putBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_SLEEP_CHECK_BUTTONS", falseValue);
            prefs.putBoolean("PREF_CONFIG_BOTTLE_FEATURE", falseValue);
            prefs.putBoolean("PREF_CONFIG_SUNSCREEN_REPORT", falseValue);
            prefs.putBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", falseValue);
            prefs.putBoolean("PREF_CONFIG_SLEEP_CHECK_ON_TASK", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_DIARY", falseValue);
            prefs.putBoolean("PREF_CONFIG_CAN_CHANGE_PIN", falseValue);
            prefs.putBoolean("PREF_CONFIG_NAPPY_GROUPING", falseValue);
            prefs.putBoolean("PREF_CONFIG_MISS_ATTENDANCE", falseValue);
            prefs.putBoolean("PREF_CONFIG_SHOW_FULL_NAME_ON_TAG", falseValue);
            prefs.putBoolean("PREF_CONFIG_DAILY_STAFF_ROOM_DEFAULT", falseValue);
            prefs.putBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT", falseValue);
            prefs.putBoolean("PREF_CONFIG_CASUAL_BOOKING_DAYS", falseValue);
            prefs.putBoolean("PREF_CONFIG_LOYALTY_PROGRAM", falseValue);
            prefs.putBoolean("PREF_CONFIG_NAPPY_CHANGE_FEATURE", falseValue);
            prefs.putBoolean("PREF_CONFIG_SEVEN_PILLARS", falseValue);
            prefs.putBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", falseValue);
            prefs.putBoolean("PREF_CONFIG_MTOP_OUTCOME", falseValue);
            prefs.putBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", falseValue);
            // The version and URL strings are reset to "" rather than removed, so readers see an
            // empty string instead of their own default.
            prefs.putString("PREF_CONFIG_APP_VER", "");
            prefs.putString("PREF_CONFIG_APP_URL", "");
            prefs.putBoolean("PREF_CONFIG_COMMENTING", falseValue);
            prefs.putBoolean("PREF_CONFIG_HIDE_CHILD_DOCS", falseValue);
            prefs.putBoolean("PREF_CONFIG_HIDE_CHILD_GOALS", falseValue);
            prefs.putBoolean("PREF_CONFIG_SHOW_DINNER", falseValue);
            prefs.putBoolean("PREF_CONFIG_MY_CHILDREN_TIMELINE", falseValue);
            prefs.putBoolean("PREF_CONFIG_CC_SS", falseValue);
            prefs.putBoolean("PREF_CONFIG_HIDE_IMMUNISATION", falseValue);
            prefs.putBoolean("PREF_CONFIG_HIDE_CHILD_COUNT", falseValue);
            prefs.putBoolean("PREF_CONFIG_HIDE_PARENTING_NEWS", falseValue);
            prefs.putBoolean("PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR", falseValue);
            prefs.putBoolean("PREF_CONFIG_HIDE_INVOICES", falseValue);
            prefs.putBoolean("PREF_CONFIG_SWAPSHOP", falseValue);
            prefs.putBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", falseValue);
            prefs.putBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_ADS_OFF", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_CASUAL_BOOKING", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO", falseValue);
            prefs.putBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER", falseValue);
            prefs.putBoolean("PREF_CONFIG_RE_ENROLMENT", falseValue);
            prefs.putBoolean("PREF_CONFIG_PARENT_TAG_STAFFS", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_ROSTERING", falseValue);
            prefs.putBoolean("PREF_CONFIG_EVENTS_RSVP", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_THEORISTS", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_MTOP", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_GALLERY_20", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_HASH_TAG", falseValue);
            prefs.putBoolean("PREF_CONFIG_HIDE_ROSTER_FOR_PARENT", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_EXCURSION", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_HAZARD", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_MEETING", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_BOARD", falseValue);
            // check-in flags are kept while PIN mode is enabled
            if (!prefs.getBoolean("pref_is_pin_mode_enabled", false)) {
                // In PIN mode the phone and strict check-in flags keep their last values, so the
                // centre's check-in rules still apply after a reset.
                prefs.putBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", falseValue);
                prefs.putBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", falseValue);
            }
        } else {
            // A null name, alias or location is stored as "", while getId is stored as returned
            // with no null substitution.
            String value = configEntity.getName();
            if (value == null) {
                value = "";
            }

            prefs.putString("pref_centre_name", value);
            prefs.putString("pref_centre_id", configEntity.getId());
            value = configEntity.getAlias();
            if (value == null) {
                value = "";
            }

            prefs.putString("pref_centre_alias", value);
            value = configEntity.getLocation();
            if (value == null) {
                value = "";
            }

            prefs.putString("pref_centre_location", value);
            // Most keys map to an entity getter of a similar name. Some do not:
            // PREF_CONFIG_DAILY_SLEEP_CHECK_BUTTONS comes from isCalvoTorButtons and
            // PREF_CONFIG_SLEEP_CHECK_ON_TASK from isShowCalvoTor, so keep each pairing when
            // editing.
            prefs.putBoolean("PREF_CONFIG_UPLOAD_TAG_NQS", configEntity.isTagNqs());
            prefs.putBoolean("PREF_CONFIG_UPLOAD_OPTIONS_KBC", configEntity.isKbcCurriculum());
            prefs.putBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO", configEntity.isTagPortfolio());
            prefs.putBoolean("PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", configEntity.isAboriginalWays());
            prefs.putBoolean("PREF_CONFIG_PARENT_CAN_TAG_CHILD", configEntity.isParentCanTagChildren());
            prefs.putBoolean("PREF_CONFIG_POST_PRIVATE_AS_DEFAULT", configEntity.isPrivatePostDefault());
            prefs.putBoolean("PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE", configEntity.isCurriculumProgramming());
            prefs.putBoolean("PREF_CONFIG_UPLOAD_TAG_LEARNING_OUTCOME", configEntity.isTagLearningoutComes());
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_MILK", configEntity.isShowMilk());
            prefs.putBoolean("PREF_CONFIG_SHOW_LATE_SNACK", configEntity.isShowLateSnack());
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_WATER", configEntity.isShowWater());
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_LUNCH2", configEntity.isShowLunch2());
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_PORTIONS", configEntity.isPortions());
            prefs.putBoolean("PREF_CONFIG_NOTE_FOR_DAILY_INFO", configEntity.isShowNotes());
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_BREAKFAST", configEntity.isShowBreakfast());
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_MORNING_TEA", configEntity.isShowMorningTea());
            prefs.putBoolean("PREF_CONFIG_DAILY_SHOW_SUNSCREEN", configEntity.isShowSunScreen());
            prefs.putBoolean("PREF_CONFIG_BOTTLE_ON_DAILY_INFO", configEntity.isShowBottles());
            prefs.putBoolean("PREF_CONF_DAILY_CAN_BOTTLE_ADJUST", configEntity.isBottlesCounter());
            prefs.putBoolean("PREF_CONFIG_DAILY_SLEEP_CHECK_BUTTONS", configEntity.isCalvoTorButtons());
            prefs.putBoolean("PREF_CONFIG_BOTTLE_FEATURE", configEntity.isBottlesFeature());
            prefs.putBoolean("PREF_CONFIG_SUNSCREEN_REPORT", configEntity.isSunscreenFeature());
            prefs.putBoolean("PREF_CONFIG_ATTENDANCE_ON_TASKS", configEntity.isShowAttendances());
            prefs.putBoolean("PREF_CONFIG_SLEEP_CHECK_ON_TASK", configEntity.isShowCalvoTor());
            prefs.putBoolean("PREF_CONFIG_DAILY_DIARY", configEntity.isNewsletters());
            prefs.putBoolean("PREF_CONFIG_CAN_CHANGE_PIN", configEntity.isChangePin());
            prefs.putBoolean("PREF_CONFIG_NAPPY_GROUPING", configEntity.isNappyGrouping());
            prefs.putBoolean("PREF_CONFIG_MISS_ATTENDANCE", configEntity.isNonAttendance());
            prefs.putBoolean("PREF_CONFIG_SHOW_FULL_NAME_ON_TAG", configEntity.isChildrenFullName());
            prefs.putBoolean("PREF_CONFIG_DAILY_STAFF_ROOM_DEFAULT", configEntity.isFilterRooms());
            prefs.putBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT", configEntity.isDraftPostDefault());
            prefs.putBoolean("PREF_CONFIG_CASUAL_BOOKING_DAYS", configEntity.isCasualBookings());
            prefs.putBoolean("PREF_CONFIG_LOYALTY_PROGRAM", configEntity.isLoyaltyProgram());
            prefs.putBoolean("PREF_CONFIG_NAPPY_CHANGE_FEATURE", configEntity.isNappyChanges());
            prefs.putBoolean("PREF_CONFIG_SEVEN_PILLARS", configEntity.isSevenPillars());
            prefs.putBoolean("PREF_CONFIG_SHOW_AFTERNOON_TEA", configEntity.isShowAfternoonTea());
            prefs.putBoolean("PREF_CONFIG_MTOP_OUTCOME", configEntity.isMtopOutcomes());
            prefs.putBoolean("PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", configEntity.isQldKindergartenOutcomes());
            // The app version and URL are stored as returned, so a null from the entity is passed
            // straight to putString.
            prefs.putString("PREF_CONFIG_APP_VER", configEntity.getAndroidVer());
            prefs.putString("PREF_CONFIG_APP_URL", configEntity.getAndroidAppUrl());
            prefs.putBoolean("PREF_CONFIG_COMMENTING", configEntity.isCommenting());
            prefs.putBoolean("PREF_CONFIG_HIDE_CHILD_GOALS", configEntity.isHideChildGoals());
            prefs.putBoolean("PREF_CONFIG_HIDE_CHILD_DOCS", configEntity.isHideChildDocs());
            prefs.putBoolean("PREF_CONFIG_SHOW_DINNER", configEntity.isShowDinner());
            prefs.putBoolean("PREF_CONFIG_HIDE_ROSTER_FOR_PARENT", configEntity.isHideRosterForParent());
            // This string drives isPremium and isPremiumPlus through an exact comparison with
            // "Premium" and "Premium Plus".
            prefs.putString("PREF_CONFIG_APP_PACKAGE", configEntity.getAppPackage());
            prefs.putBoolean("PREF_CONFIG_RE_ENROLMENT", configEntity.isReEnrolment());
            prefs.putBoolean("PREF_CONFIG_PARENT_TAG_STAFFS", configEntity.isParentTagStaff());
            prefs.putBoolean("PREF_CONFIG_MY_CHILDREN_TIMELINE", configEntity.isMyChildrenTimeline());
            prefs.putBoolean("PREF_CONFIG_CC_SS", configEntity.isCcSs());
            prefs.putBoolean("PREF_CONFIG_HIDE_IMMUNISATION", configEntity.isHideIimmunisation());
            prefs.putBoolean("PREF_CONFIG_HIDE_CHILD_COUNT", configEntity.isHideChildrenCount());
            prefs.putBoolean("PREF_CONFIG_HIDE_PARENTING_NEWS", configEntity.isHideParentingNews());
            prefs.putBoolean("PREF_CONFIG_HIDE_SUBSIDY_CALCULATOR", configEntity.isHideSubsidyCalculator());
            prefs.putBoolean("PREF_CONFIG_HIDE_INVOICES", configEntity.isHideInvoices());
            prefs.putBoolean("PREF_CONFIG_SWAPSHOP", configEntity.isSwapshop());
            prefs.putBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", configEntity.isDisableAttendanceVerification());
            // getFeatureLogo reads this key back and substitutes "-" when it is missing or null.
            prefs.putString("PREF_CONFIG_FEATURE_LOGO", configEntity.getLogo());
            // reset the purchasable features, then enable the ones listed by the centre
            prefs.putBoolean("PREF_CONFIG_OWNA_INCIDEN_REPORT", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_MEDICATION_REPORT", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_ADS_OFF", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_CASUAL_BOOKING", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_MAIN_LOGO", falseValue);
            prefs.putBoolean("PREF_CONFIG_OWNA_MAIN_HANDOVER", falseValue);
            // Unlike the null branch, the two check-in flags are reset here whatever PIN mode
            // says. They come back only if their skus are listed below.
            prefs.putBoolean("PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_ROSTERING", falseValue);
            prefs.putBoolean("PREF_CONFIG_EVENTS_RSVP", falseValue);
            prefs.putBoolean("PREF_CONFIG_STRICT_CENTRE_CHECKIN", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_STAFF_DOCUMENT", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_DEV_MILESTONES", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_THEORISTS", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_MTOP", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_KINDY_OUTCOMES", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_GALLERY_20", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_HASH_TAG", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_EXCURSION", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_HAZARD", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_MEETING", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_VISITOR_PHOTO", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_FORM_BUILDER", falseValue);
            prefs.putBoolean("PREF_CONFIG_FEATURE_BOARD", falseValue);
            // With a null feature list every purchasable feature stays false after the reset
            // above.
            if (configEntity.getFeatures() != null) {
                for (ConfigEntity.FeatureEntity feature : configEntity.getFeatures()) {
                    String sku = feature.getSku();
                    // A feature with a null sku is skipped, because a String switch on null would
                    // throw.
                    if (sku != null) {
                        String key;
                        // A String switch uses equals, so matching is exact and case-sensitive:
                        // "FormBuilder" or "formbuilder " match nothing and fall to default.
                        switch (sku) {
                            case "formbuilder":
                                key = "PREF_CONFIG_FEATURE_FORM_BUILDER";
                                break;
                            case "rostering":
                                key = "PREF_CONFIG_FEATURE_ROSTERING";
                                break;
                            case "excursionforms":
                                key = "PREF_CONFIG_FEATURE_EXCURSION";
                                break;
                            case "customtags":
                                key = "PREF_CONFIG_FEATURE_HASH_TAG";
                                break;
                            case "adsoff":
                                key = "PREF_CONFIG_FEATURE_ADS_OFF";
                                break;
                            case "boards":
                                key = "PREF_CONFIG_FEATURE_BOARD";
                                break;
                            case "visitorsphoto":
                                key = "PREF_CONFIG_FEATURE_VISITOR_PHOTO";
                                break;
                            case "casualbookings":
                                key = "PREF_CONFIG_FEATURE_CASUAL_BOOKING";
                                break;
                            case "stafftimesheets":
                                key = "PREF_CONFIG_FEATURE_STAFF_TIME_SHEETS";
                                break;
                            case "handover":
                                key = "PREF_CONFIG_OWNA_MAIN_HANDOVER";
                                break;
                            case "logo":
                                key = "PREF_CONFIG_FEATURE_MAIN_LOGO";
                                break;
                            case "mtop":
                                key = "PREF_CONFIG_FEATURE_MTOP";
                                break;
                            case "medicationreport":
                                key = "PREF_CONFIG_FEATURE_MEDICATION_REPORT";
                                break;
                            case "theorists":
                                key = "PREF_CONFIG_FEATURE_THEORISTS";
                                break;
                            case "draft":
                                key = "PREF_CONFIG_FEATURE_DRAFT_POST";
                                break;
                            case "principlespractice":
                                key = "PREF_CONFIG_FEATURE_PRINCIPLES_PRACTICE";
                                break;
                            case "staffdiary":
                                key = "PREF_CONFIG_FEATURE_STAFF_DIARY";
                                break;
                            case "gallery20":
                                key = "PREF_CONFIG_FEATURE_GALLERY_20";
                                break;
                            case "strictcentrecheckin":
                                key = "PREF_CONFIG_STRICT_CENTRE_CHECKIN";
                                break;
                            case "devmilestones":
                                key = "PREF_CONFIG_FEATURE_DEV_MILESTONES";
                                break;
                            case "eventsrsvp":
                                key = "PREF_CONFIG_EVENTS_RSVP";
                                break;
                            case "privatenotes":
                                key = "PREF_CONFIG_FEATURE_PRIVATE_NOTE";
                                break;
                            case "staffmeetings":
                                key = "PREF_CONFIG_FEATURE_MEETING";
                                break;
                            case "staffdocuments":
                                key = "PREF_CONFIG_FEATURE_STAFF_DOCUMENT";
                                break;
                            case "kindyoutcomes":
                                key = "PREF_CONFIG_FEATURE_KINDY_OUTCOMES";
                                break;
                            case "phonenocentrecheckin":
                                key = "PREF_CONFIG_FEATURE_PHONE_NO_CENTRE_CHECK_IN";
                                break;
                            case "hazardlog":
                                key = "PREF_CONFIG_FEATURE_HAZARD";
                                break;
                            case "incidentreport":
                                key = "PREF_CONFIG_OWNA_INCIDEN_REPORT";
                                break;
                            default:
                                // An unknown sku writes nothing and moves on to the next feature,
                                // so new server skus are ignored until a case is added here.
                                continue;
                        }
                        // Example: features with skus "rostering", "adsoff" and "rostering" set
                        // PREF_CONFIG_FEATURE_ROSTERING and PREF_CONFIG_FEATURE_ADS_OFF to true,
                        // writing the first twice, and every other reset key stays false.
                        prefs.putBoolean(key, trueValue);
                    }
                }
            }
        }
    }

    /**
     * Called once the fetched config is saved, or at once when loadConfig skips the server. It is
     * never called on the empty-reply or failure paths, which end in the sign-out dialog instead.
     */
    public interface Callback {
        void onComplete();
    }
}
