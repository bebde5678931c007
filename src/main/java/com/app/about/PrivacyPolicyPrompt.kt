/*
 * Settings row action that opens the privacy page, the address stored under "privacy_agreement",
 * titled 隐私政策.
 */
package com.app.about

import app.ui.feedback.web.WebLauncher
import base.widget.item.view.SettingItemView

/** 打开隐私政策页面。 */
class PrivacyPolicyPrompt(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {
    override fun onItemClick() {
        WebLauncher.openPage(activity, "privacy_agreement", "隐私政策")
    }
}
