package base.widget.item.view

/** Holds the settings rows' click listener (used with ClickHelper.bind). */
interface SettingItemView {
    interface OnItemClickListener : () -> Unit {
        fun onItemClick()
        /**
         * This lets the listener be called as a plain function, which forwards to onItemClick.
         */
        override fun invoke() = onItemClick()
    }
}
