/*
 * View contract for the settings flow: onUserLoaded gets the first user or null, and showSettings
 * gets the built menu list.
 */
package app.selecttask;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;

import app.core.common.mvvm.BaseView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SettingsView extends BaseView {

    void onUserLoaded(UserEntity userEntity);

    void showSettings(@NotNull List<? extends SettingEntity> list);
}
