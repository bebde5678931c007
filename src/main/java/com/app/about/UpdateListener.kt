/*
 * Settings row action that only shows a toast saying the current version is already the latest.
 */
package com.app.about

import base.widget.item.view.SettingItemView
import core.util.common.helper.ToastHelper

/** 检查更新：当前版本即最新版本。 */
class UpdateListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {
    override fun onItemClick() {
        ToastHelper.showToast("当前已是最新版本")
    }
}
