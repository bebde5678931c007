package cookbook.ui.widget.dialog

import common.data.local.model.DiaryEntry
import common.data.local.model.DiaryStore

object CookbookEditDialog {
    // 删除：把选中的日记从 DiaryStore 移除
    fun select(entry: DiaryEntry) = DiaryStore.write(DiaryStore.entries().filter { it.id != entry.id })
}
