package com.app.about

import android.widget.Toast
import base.widget.item.view.SettingItemView

/** 检查更新：当前版本即最新版本。 */
class UpdateListener(private val activity: AccountSettingsActivity) : SettingItemView.OnItemClickListener {
    override fun onItemClick() {
        Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show()
    }
}
