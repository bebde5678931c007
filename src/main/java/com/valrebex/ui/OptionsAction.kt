/*
 * Shows an options dialog for the diary screen and carries out the user's choice of edit or
 * delete. Each choice first runs through AdManager.showInterstitial, and only its block does the
 * work. Edit switches the screen into edit mode by toggling views, while delete removes the
 * selected entry if one exists, sends "delete" through the sink if it exists, and closes the
 * screen.
 */
package com.valrebex.ui

import android.widget.TextView
import com.xy.power.charge.pro.R
import core.ad.manager.AdManager
import cookbook.ui.widget.dialog.DiaryDeleter
import cookbook.ui.widget.dialog.OptionsDialog

// 弹出操作对话框：编辑或删除当前条目。
class OptionsAction(private val diary: DiaryLauncher) : Function0<Unit> {
    /**
     * The dialog is shown at once; only the chosen action waits on the interstitial.
     */
    override fun invoke(){
        val optionsDialog = OptionsDialog(diary) // 操作对话框
        optionsDialog.setCallback(object : OptionsDialog.Callback {
            override fun onEditRequested() {
                // 编辑
                AdManager.showInterstitial(diary) {
                    DiaryLauncher.setEditMode(diary, true)
                    // Edit mode shows the save and count views and hides the delete and edit
                    // buttons, so the two modes never offer their buttons together.
                    diary.findViewById<TextView>(R.id.iv_save).visibility = android.view.View.VISIBLE
                    diary.findViewById<TextView>(R.id.tv_title_number).visibility = android.view.View.VISIBLE
                    diary.findViewById<TextView>(R.id.tv_content_number).visibility = android.view.View.VISIBLE
                    diary.findViewById<android.widget.ImageView>(R.id.iv_delete).visibility = android.view.View.GONE
                    diary.findViewById<android.widget.ImageView>(R.id.tv_edit).visibility = android.view.View.GONE
                    // These inputs become editable here.
                    diary.findViewById<android.widget.EditText>(R.id.et_title).isEnabled = true
                    diary.findViewById<android.widget.EditText>(R.id.et_content).isEnabled = true
                    diary.findViewById<android.widget.LinearLayout>(R.id.ll_img).isEnabled = true
                    diary.findViewById<android.widget.LinearLayout>(R.id.ll_select_weather).isEnabled = true
                    diary.findViewById<android.widget.LinearLayout>(R.id.ll_select_feel).isEnabled = true
                }
            }

            override fun onDeleteRequested() {
                // 删除
                AdManager.showInterstitial(diary) {
                    // 当前条目存在时交给 DiaryDeleter 删除
                    if (DiaryLauncher.selectedEntry() != null) {
                        DiaryDeleter.delete(DiaryLauncher.selectedEntry()!!)
                    }
                    // 发送删除通知
                    DiaryLauncher.sink()?.send("delete")
                    // Runs even when no entry was selected, so the screen always closes after a
                    // delete request.
                    diary.finish()
                }
            }
        })
        optionsDialog.show()
    }
}
