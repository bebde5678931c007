/*
 * Subclasses AddDialog with three fixed DiaryItem entries, each a label and a drawable, and a
 * Callback that only extends AddDialog.Callback.
 */
package cookbook.ui.widget.dialog

import android.app.Activity
import com.xy.power.charge.pro.R
import common.data.local.model.DiaryItem

// 心情选择：与 AddDialog 相同，列出心情
class EditDialog(activity: Activity) : AddDialog(
    activity, listOf(
        DiaryItem("开心", R.drawable.diary_happy),
        DiaryItem("平静", R.drawable.diary_calm),
        DiaryItem("难过", R.drawable.diary_sad)
    )
) {
    interface Callback : AddDialog.Callback
}
