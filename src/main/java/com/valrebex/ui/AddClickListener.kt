package com.valrebex.ui

import core.ad.manager.AdManager
import cookbook.ui.widget.dialog.AddDialog
import common.data.local.model.DiaryItem

// 点击后弹出新增对话框，条目选中后加入并刷新。
class AddClickListener(private val diary: DiaryLauncher) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        // The dialog is built and shown only inside AdManager.showInterstitial; a tap does nothing
        // else on its own.
        AdManager.showInterstitial(diary) {
            val addDialog = AddDialog(diary) // 新增对话框

            // 回调方法处理选择结果
            addDialog.setCallback(object : AddDialog.Callback {
                // 条目被选中时的回调
                override fun onBeanSelected(bean: DiaryItem) {
                    // The entry is added before the list refresh so that the refreshed list
                    // already contains the chosen entry.
                    DiaryLauncher.addEntry(diary, bean)
                    DiaryLauncher.refreshEntries(diary)
                }
            })

            // 显示对话框
            addDialog.show()
        }
    }
}
