package core.data.local.cookbook

/** 一条记录里的一个字段：名称、内容与是否选中 */
class FieldItem(var label: String = "", var value: String = "", var isSelected: Boolean = false)
