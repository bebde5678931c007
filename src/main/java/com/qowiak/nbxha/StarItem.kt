package com.qowiak.nbxha

/** One zodiac sign: icon drawable, name, dates (long form for the fortune page, short form for the list). */
class StarItem(private val id: Int, private val name: String, private val time: String, private val timeJ: String) {
    /**
     * Returns the drawable resource id passed in as id.
     */
    fun getIcon() = id
    fun getName() = name
    fun getTime() = time
    fun getTimeJ() = timeJ
}
