/*
 * Binds BasePresenter to SettingsView; StaffSettingsCallback reads its view field.
 */
package app.selecttask;

import app.main.core.base.BasePresenter;

public final class SettingsPresenter extends BasePresenter<SettingsView> {

}
