package app.ui.feedback.dialog

/**
 * 记录项：id 与名称
 */
class Draft(var id: Int = 0, var name: String = "")
