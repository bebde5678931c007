/*
 * Removes a diary entry by rewriting DiaryStore without any entry sharing its id.
 */
package cookbook.ui.widget.dialog

import common.data.local.model.DiaryEntry
import common.data.local.model.DiaryStore

object DiaryDeleter {
    // 删除：把选中的日记从 DiaryStore 移除
    fun delete(entry: DiaryEntry) = DiaryStore.write(DiaryStore.entries().filter { it.id != entry.id })
}
