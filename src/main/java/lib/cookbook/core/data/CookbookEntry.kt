package lib.cookbook.core.data

import core.data.local.cookbook.FieldItem
import java.util.UUID

/** 一条记录：标题、保存时间与字段；id 用来在存储中找回它 */
class CookbookEntry(
    var title: String = "",
    var time: String = "",
    var fields: MutableList<FieldItem> = mutableListOf(),
    val id: String = UUID.randomUUID().toString()
)
