package common.data.star.provider

import com.qowiak.nbxha.StarItem
import com.xy.power.charge.pro.R

/** The twelve signs from Aquarius on, so that position p (one-based) is the sign loadStarSign maps p to. */
object StarListProvider {
    /**
     * Order is fixed: index + 1 is the sign number. Sorting or inserting here shifts every sign
     * after that point.
     */
    private val stars = listOf(
        StarItem(R.drawable.ic_star_aquarius, "水瓶座", "1月20日-2月18日", "01.20-02.18"),
        StarItem(R.drawable.ic_star_pisces, "双鱼座", "2月19日-3月20日", "02.19-03.20"),
        StarItem(R.drawable.ic_star_aries, "白羊座", "3月21日-4月19日", "03.21-04.19"),
        StarItem(R.drawable.ic_star_taurus, "金牛座", "4月20日-5月20日", "04.20-05.20"),
        StarItem(R.drawable.ic_star_gemini, "双子座", "5月21日-6月21日", "05.21-06.21"),
        StarItem(R.drawable.ic_star_cancer, "巨蟹座", "6月22日-7月22日", "06.22-07.22"),
        StarItem(R.drawable.ic_star_leo, "狮子座", "7月23日-8月22日", "07.23-08.22"),
        StarItem(R.drawable.ic_star_virgo, "处女座", "8月23日-9月22日", "08.23-09.22"),
        StarItem(R.drawable.ic_star_libra, "天秤座", "9月23日-10月23日", "09.23-10.23"),
        StarItem(R.drawable.ic_star_scorpio, "天蝎座", "10月24日-11月22日", "10.24-11.22"),
        StarItem(R.drawable.ic_star_sagittarius, "射手座", "11月23日-12月21日", "11.23-12.21"),
        StarItem(R.drawable.ic_star_capricorn, "摩羯座", "12月22日-1月19日", "12.22-01.19")
    )

    /**
     * getStarList returns the one shared read-only list. stars() returns a mutable copy that a
     * caller may change without touching it.
     */
    fun getStarList() = stars

    /** A copy of the same list, as RatingActivity reads it. */
    fun stars() = stars.toMutableList()
}
