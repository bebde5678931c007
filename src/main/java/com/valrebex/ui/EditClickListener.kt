package com.valrebex.ui

import core.ad.manager.AdManager
import cookbook.ui.widget.dialog.EditDialog
import common.data.local.model.DiaryItem

// 点击后弹出编辑对话框，选中后更新条目并刷新。
class EditClickListener(private val diary: DiaryLauncher) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        // The dialog is created per click inside showInterstitial, so each tap gets a fresh callback
        // bound to this diary.
        AdManager.showInterstitial(diary) {
            val editDialog = EditDialog(diary) // 编辑对话框

            // 回调方法处理选择结果
            editDialog.setCallback(object : EditDialog.Callback {
                // 条目被选中时的回调
                override fun onBeanSelected(bean: DiaryItem) {
                    // 编辑回调
                    DiaryLauncher.updateEntry(diary, bean)
                    // The reload runs after updateEntry so that the list shows the edited values
                    // rather than the old ones.
                    DiaryLauncher.reloadEntries(diary)
                }
            })

            // 显示对话框
            editDialog.show()
        }
    }
}
