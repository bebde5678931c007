package common.data.local.model

/**
 * 一篇日记：date 为 [年, 月, 日]；id 为 0 表示尚未保存；weather、feel 为选择器选中的行。
 */
class DiaryEntry(
    var id: Long = 0,
    val date: IntArray,
    var title: String = "",
    var content: String = "",
    var weather: DiaryItem? = null,
    var feel: DiaryItem? = null
)

// 选择器的一行：名称与图标
class DiaryItem(val title: String, val imageResId: Int)
