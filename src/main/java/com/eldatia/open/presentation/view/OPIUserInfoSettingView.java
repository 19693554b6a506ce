/*
 * User info screen contract: shows an avatar by URL and confirms a nickname update.
 */
package com.eldatia.open.presentation.view;

public interface OPIUserInfoSettingView extends OPIBaseView {

    void showAvatar(String avatarUrl);

    void onNicknameUpdated();

}
